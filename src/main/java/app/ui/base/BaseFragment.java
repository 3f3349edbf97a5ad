/*
 * Admin-derived fragment base that repeats the Hilt fragment pattern. Both onAttach overloads wrap
 * the host context once and inject once through the generated component, cast to Injectable.
 * getContext and the layout inflater expose the FragmentComponentManager wrapper. inject overrides
 * a superclass method and is final here, so subclasses cannot replace the injection step.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.admin.base.BaseAdminFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class BaseFragment extends BaseAdminFragment {
    public ContextWrapper contextWrapper;
    public boolean contextAvailable;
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
        // Captured before initContext so a wrapper from an earlier attach is what gets compared.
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
            // super.getContext() avoids recursing through the getContext override, which itself
            // calls initContext.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            // Read once; it decides whether getContext still returns the wrapper after detach.
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if (!injected) {
            // The flag is set before the call so that both onAttach paths together inject only
            // once.
            injected = true;
            ((Injectable) generatedComponent()).injectBaseFragment();
        }
    }

    @Override
    public final Context getContext() {
        // A detached fragment has no context unless the flag says otherwise.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get a wrapper tied to the fragment rather than the bare
        // inflater context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
