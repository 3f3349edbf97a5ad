/*
 * Fragment base that adds Hilt injection to BaseAdminFragment. On attach it lazily creates a
 * single ContextWrapper tied to the fragment, records the get-context flag, and then injects once
 * through the generated component. getContext returns that wrapper, and onGetLayoutInflater clones
 * the inflater over a new wrapper. The wrapper, the flag and the injected marker persist across
 * calls.
 */
package app.hilt.fragment3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.admin.base.BaseAdminFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltFragment extends BaseAdminFragment {
    public ContextWrapper fragmentContextWrapper;
    public boolean disableGetContextFix;
    public boolean injected = false;

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        initContext();
        inject();
    }

    @Override
    public final void onAttach(Activity a) {
        super.onAttach(a);
        // Fails with the given message if the existing wrapper belongs to a different activity
        // than the one now attaching.
        Preconditions.checkState(this.fragmentContextWrapper == null || FragmentComponentManager.findActivity(this.fragmentContextWrapper) == a, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    /**
     * Public and idempotent: only the first call, made while no wrapper exists, creates the
     * wrapper and reads the flag, and later calls do nothing.
     */
    public final void initContext() {
        if (this.fragmentContextWrapper == null) {
            Context context = super.getContext();
            this.fragmentContextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if (!this.injected) {
            // Marked before the component call, so injectFragment2 runs at most once however many
            // times attach or inject is called.
            this.injected = true;
            FragmentComponent component = (FragmentComponent) generatedComponent();
            // fails fast if this is not the expected fragment type
            AddLocationFragment fragment = (AddLocationFragment) this;
            component.injectFragment2();
        }
    }

    @Override
    public final Context getContext() {
        // Returns null while detached only when the fix is in force. Otherwise it falls through to
        // initContext and returns the stored wrapper.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initContext();
        return this.fragmentContextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call wraps the inflater's own context anew, so the inflater gets a separate wrapper
        // rather than fragmentContextWrapper.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
