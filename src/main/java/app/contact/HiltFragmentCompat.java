/*
 * Fragment base that wires Hilt dependency injection into BaseAdminFragment. Either onAttach
 * overload first builds one component-aware ContextWrapper if none exists and then runs injection
 * once. getContext and onGetLayoutInflater hand out wrapped contexts, so lookups and inflated
 * views resolve through the fragment's component. The three public fields are shared state set on
 * first attach and kept for the fragment's life.
 */
package app.contact;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.admin.base.BaseAdminFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltFragmentCompat extends BaseAdminFragment {
    /**
     * Set on the first initContext call. When it is false, getContext returns null whenever the
     * host context is gone.
     */
    public boolean disableGetContextFix;
    public boolean injected = false;
    public ContextWrapper fragmentContextWrapper;

    @Override
    public final void onAttach(Context c) {
        super.onAttach(c);
        initContext();
        inject();
    }

    @Override
    public final void onAttach(Activity a) {
        super.onAttach(a);
        // Rejects a reattach to a different activity: once a wrapper exists, the activity it wraps
        // must be the one now attaching.
        Preconditions.checkState(this.fragmentContextWrapper == null || FragmentComponentManager.findActivity(this.fragmentContextWrapper) == a, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    private void initContext() {
        if (this.fragmentContextWrapper == null) {
            Context context = super.getContext();
            this.fragmentContextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            // Both values are assigned inside the same null check, so the flag is fixed when the
            // wrapper is first created.
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if (!this.injected) {
            // Set before injecting, so a later attach or a direct call never runs injectFragment a
            // second time, even if the first run throws.
            this.injected = true;
            FragmentComponent component = (FragmentComponent) generatedComponent();
            // fails fast if this is not the expected fragment type
            ContactFragmentHost fragment = (ContactFragmentHost) this;
            component.injectFragment();
        }
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        // Reached when a host context exists or the fix is disabled; initContext builds the
        // wrapper only once, so repeated calls return the same object.
        initContext();
        return this.fragmentContextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater with a fresh context wrapper so inflated views see the fragment's
        // component rather than the plain activity context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
