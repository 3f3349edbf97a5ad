/*
 * Hooks a fragment into Hilt. On attach it wraps the base context once, checks that the fragment
 * is not being reattached to a different activity, and then runs component injection once.
 * getContext and the layout inflater hand out the wrapped context, so views and lookups see the
 * fragment's component.
 */
package app.emergency;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.admin.base.BaseAdminFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

public abstract class InjectableFragment extends BaseAdminFragment {

    public ContextWrapper contextWrapper13;

    public boolean wrapperNeeded;

    public boolean injected20 = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        boolean sameActivity = true;
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper13;
        if (wrapper != null && FragmentComponentManager.findActivity(wrapper) != activity) {
            sameActivity = false;
        }
        // Fails when a wrapper left over from an earlier attach belongs to a different activity,
        // for example when a retained instance is moved to a new activity.
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    public final void initContext() {
        if (contextWrapper13 == null) {
            Context context = super.getContext();
            contextWrapper13 = FragmentComponentManager.createContextWrapper(context, this);
            // wrapperNeeded is set only here, after the wrapper exists, so getContext never
            // reaches initContext with both a null wrapper and a null base context.
            wrapperNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if (!injected20) {
            // The flag is set before the casts, so a second attach callback skips injection; the
            // cast requires this instance to be an EmergencyDoorsFragment.
            injected20 = true;
            ComponentInjector injector = (ComponentInjector) generatedComponent();
            EmergencyDoorsFragment fragment = (EmergencyDoorsFragment) this;
            injector.inject12();
        }
    }

    @Override
    public final Context getContext() {
        // When the fragment is detached and the flag is false, this returns null like the base
        // fragment; when the flag is true, it keeps returning the earlier wrapper.
        if (super.getContext() == null && !wrapperNeeded) {
            return null;
        }
        initContext();
        return contextWrapper13;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
