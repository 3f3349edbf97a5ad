/*
 * Gives a fragment a context wrapped by Hilt's FragmentComponentManager and injects the fragment
 * on attach. Both onAttach overloads build the wrapper lazily through initContext and then call
 * inject, which the injected flag limits to one injectFragment call on the generated component.
 * getContext and onGetLayoutInflater hand out that wrapper, so code that uses the fragment's
 * context or inflater sees it rather than the bare host context.
 */
package app.card.details;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;

import app.admin.base.BaseAdminFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class BaseHiltFragment extends BaseAdminFragment {
    public ContextWrapper contextWrapper;
    public boolean retainContext;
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
        ContextWrapper contextWrapper = this.contextWrapper;
        // The first attach has no wrapper yet and passes. A later attach to a different activity
        // than the one the wrapper was built for fails here instead of keeping a wrapper tied to
        // the old activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    private void initContext() {
        if (this.contextWrapper == null) {
            Context context = super.getContext();
            this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            // Read once, together with the wrapper. When true, getContext keeps returning the
            // wrapper after the base context has gone.
            this.retainContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Runs the component injection only once per fragment instance
    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            ((HiltInjectable) generatedComponent()).injectFragment();
        }
    }

    // Once detached, no context is handed out unless retaining it was requested
    @Override
    public final Context getContext() {
        if (super.getContext() == null && !this.retainContext) {
            return null;
        }
        initContext();
        return this.contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get the wrapped context, the same kind of wrapper
        // that getContext returns.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
