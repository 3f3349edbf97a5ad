/*
 * Base fragment that sets up Hilt injection when it attaches. Either onAttach overload wraps the
 * host context once through FragmentComponentManager, keeps it in contextWrapper15, then asks the
 * generated component for a FragmentInjector and runs inject3 a single time. getContext and
 * onGetLayoutInflater hand out wrapped contexts instead of the raw one. injected26 and
 * contextWrapper15 are the shared state that keeps both steps from repeating.
 */
package app.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import io.alsavel.core.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class InjectedFragment extends BaseFragment {

    /**
     * Set on the first inject call and never cleared, so later attaches skip injection.
     */
    public boolean injected26;

    public ContextWrapper contextWrapper15;
    /**
     * Filled from the get-context fix flag when the wrapper is first built; getContext reads it to
     * decide whether to return null when the fragment has no context.
     */
    public boolean hasInjectedContext;

    public InjectedFragment() {
        injected26 = false;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        initContext();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper contextWrapper = contextWrapper15;
        // The check passes when no wrapper exists yet, or when FragmentComponentManager.findActivity of the wrapper is this very
        // activity, compared by reference.
        boolean isNullOrExpectedContext = contextWrapper == null
                || FragmentComponentManager.findActivity(contextWrapper) == activity;
        // Fails when a wrapper built for a different activity is still held, because the wrapper
        // is built only once.
        Preconditions.checkState(isNullOrExpectedContext,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        // The wrapper must exist before injection, since later getContext calls return it.
        initContext();

        inject();
    }

    public final void initContext() {
        ContextWrapper contextWrapper = contextWrapper15;
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper15 = FragmentComponentManager.createContextWrapper(context, this);
            hasInjectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        // Guard keeps injection to one run per instance, even though both onAttach overloads call
        // this method.
        if (!injected26) {
            injected26 = true;
            FragmentInjector fragmentInjector = (FragmentInjector) generatedComponent();
            LandingFragment landingFragment = (LandingFragment) this;
            fragmentInjector.inject3();
        }
    }

    @Override
    public final Context getContext() {
        Context context = super.getContext();
        // A null is returned only when there is no context and the flag is false; otherwise the
        // stored wrapper is returned, even after the raw context is gone.
        if (context == null && !hasInjectedContext) {
            return null;
        }

        initContext();
        return contextWrapper15;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        ContextWrapper contextWrapper =
                FragmentComponentManager.createContextWrapper(layoutInflater, this);
        // Each call builds a fresh wrapper around the inflater, so inflated views get a wrapped
        // context.
        return layoutInflater.cloneInContext(contextWrapper);
    }

}
