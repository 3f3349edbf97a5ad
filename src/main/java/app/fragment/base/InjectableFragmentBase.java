/*
 * Attaches a fragment to its Hilt component. It builds one context wrapper from the base context,
 * rejects reattachment to another activity, and injects through FragmentInjector the first time it
 * is attached. The wrapped context is then returned from getContext and used by the layout
 * inflater, so inflated views resolve against the fragment's component.
 */
package app.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.admin.base.BaseAdminFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

public abstract class InjectableFragmentBase extends BaseAdminFragment {

    public ContextWrapper contextWrapper14;

    public boolean wrapperNeeded;

    public boolean injected21 = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        boolean sameActivity = true;
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper14;
        if (wrapper != null && FragmentComponentManager.findActivity(wrapper) != activity) {
            sameActivity = false;
        }
        // Throws when an existing wrapper resolves to an activity other than the one now
        // attaching.
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    public final void initContext() {
        if (contextWrapper14 == null) {
            Context context = super.getContext();
            contextWrapper14 = FragmentComponentManager.createContextWrapper(context, this);
            // Recorded only after the wrapper is set, so a true flag always comes with a non-null
            // wrapper.
            wrapperNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if (!injected21) {
            // Marked before the casts, so repeated attach callbacks inject only once; the cast
            // requires this instance to be a VisitorAccessGroupFragment.
            injected21 = true;
            FragmentInjector injector = (FragmentInjector) generatedComponent();
            VisitorAccessGroupFragment fragment = (VisitorAccessGroupFragment) this;
            injector.injectFragment();
        }
    }

    @Override
    public final Context getContext() {
        // A detached fragment yields null unless the flag is set, in which case the existing
        // wrapper is returned.
        if (super.getContext() == null && !wrapperNeeded) {
            return null;
        }
        initContext();
        return contextWrapper14;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The wrapper is built around the inflater that super returns, so views created by the
        // clone see the component-aware context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
