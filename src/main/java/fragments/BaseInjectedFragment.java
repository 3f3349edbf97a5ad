/*
 * Injecting base for BadgeFragmentHost: both final onAttach overloads create the context wrapper
 * once, then call inject, which on its first call casts the generated component to InjectCallback
 * and calls onReady. The injected flag makes repeated attaches no-ops, and a precondition forbids
 * reattaching to another activity. getContext and onGetLayoutInflater hand out wrapped contexts,
 * and hasContext decides whether a fragment without a base context still gets the wrapper.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import io.alsavel.core.base.BaseFragment;

public abstract class BaseInjectedFragment extends BaseFragment {

    /**
     * Set before onReady runs, so injection happens at most once per instance.
     */
    public boolean injected;

    public boolean hasContext;

    public ContextWrapper contextWrapper;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Once a wrapper exists, it must resolve to the activity now being attached, or attach
        // fails.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper)
                        == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    /**
     * Only the first call builds the wrapper and reads the fix flag, so both keep their first
     * values.
     */
    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if(!injected) {
            injected = true;
            // The cast works only if the generated component implements InjectCallback.
            InjectCallback callback = (InjectCallback) generatedComponent();
            BadgeFragmentHost host = (BadgeFragmentHost) this;
            callback.onReady();
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only when there is no base context and the getContext fix is active.
        if (super.getContext() == null && !hasContext) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater around a wrapper of itself so views inflated here get a
        // component-aware context.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
