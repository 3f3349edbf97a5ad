/*
 * Abstract admin fragment that wires Hilt injection. On either attach callback it creates a
 * context wrapper through FragmentComponentManager once, then injects once. getContext and the
 * layout inflater both hand out wrapped contexts. The null check on contextWrapper and the
 * injected flag make repeat attaches do no extra work.
 */
package app.hilt.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.admin.base.BaseAdminFragment;
import dagger.hilt.internal.Preconditions;
import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class HiltFragment extends BaseAdminFragment {
    public ContextWrapper contextWrapper;
    /**
     * True when FragmentGetContextFix is disabled for the base context; getContext then returns
     * the wrapper even after the base context is gone.
     */
    public boolean hasParentContext;
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A repeat attach passes only while no wrapper exists or FragmentComponentManager.findActivity of the wrapper returns this
        // same activity.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    public final void initContext() {
        if (contextWrapper == null) {
            // Created only on the first call; later calls keep the first wrapper, which the
            // repeat-attach check compares against.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            // injected is set before the call, so a re-entrant inject does nothing; the cast
            // throws ClassCastException if the component is not a FragmentInjector.
            FragmentInjector injector = (FragmentInjector) generatedComponent();
            VisitorFragment fragment = (VisitorFragment) this;
            injector.inject();
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only when the base context is gone and the flag is false; otherwise it
        // makes sure the wrapper exists and returns it.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The base inflater is cloned around a wrapper of itself, so views it inflates get a
        // context tied to this fragment.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
