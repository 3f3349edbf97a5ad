/*
 * Base fragment on the core BaseFragment that repeats the Hilt fragment pattern. Both final
 * onAttach overloads create one context wrapper and inject once through the generated component,
 * cast to ContentFragmentInjector. getContext and the layout inflater return that wrapper. Because
 * both attach methods are final, subclasses cannot alter the order of context setup and injection.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import io.alsavel.core.base.BaseFragment;

public abstract class ContentFragment extends BaseFragment {

    /**
     * Set once by initContext and kept for the fragment's lifetime.
     */
    public ContextWrapper contextWrapper;
    public boolean contextAvailable;
    public boolean injected = false;

    @Override
    public final void onAttach(Context context) {
        // A nested call into onAttach(Activity) from super is harmless, because initContext and
        // inject guard against repeats.
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken before initContext so the precondition compares against a wrapper from a previous
        // attach.
        ContextWrapper wrapper = contextWrapper;
        // Allowed only when no wrapper exists yet or FragmentComponentManager.findActivity(wrapper) is this same activity.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        inject();
    }

    private void initContext() {
        if (contextWrapper == null) {
            // super.getContext() is used because the getContext override calls initContext and
            // would recurse.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if (!injected) {
            // Marked first so that a second attach callback skips injection.
            injected = true;
            ((ContentFragmentInjector) generatedComponent()).injectContentFragment();
        }
    }

    @Override
    public final Context getContext() {
        // Example: once detached, super.getContext() is null, and the wrapper is returned only if
        // contextAvailable was true.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with a fragment-bound wrapper makes inflated views see the
        // fragment's component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

}
