/*
 * Injects a BaseActivity2 subclass once through the component from generatedComponent(), cast to
 * Injector. Either onAttach overload first creates componentContext, a ContextWrapper over the
 * host context kept for the instance's lifetime, then injects. getContext and the layout inflater
 * return wrapped contexts; the Activity overload requires that a stored wrapper's activity matches
 * the new one.
 */
package fragment.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import app.admin.base.BaseActivity2;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class HiltLifecycleFragment extends BaseActivity2 {

    public ContextWrapper componentContext;
    public boolean hasLegacyContext;
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws IllegalStateException when an instance is attached to a second activity, since
        // the cached wrapper would still point at the old one.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(this.componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        inject();
    }

    private void ensureContextWrapper() {
        if (componentContext == null) {
            Context activityContext = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(activityContext, this);
            // True lets getContext return the wrapper even when the base context is null.
            hasLegacyContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            Injector injector = (Injector) generatedComponent();
            // checks that this is the concrete fragment type
            SelectTenantFragment fragment = (SelectTenantFragment) this;
            injector.inject9();
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only while detached with the fix active; otherwise the wrapper is created
        // on demand.
        if (super.getContext() == null && !hasLegacyContext) {
            return null;
        }
        ensureContextWrapper();
        return componentContext;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);

        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
