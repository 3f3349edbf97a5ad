/*
 * Base fragment that wires Hilt injection in on attach. It lazily wraps the host context once with
 * FragmentComponentManager and then runs member injection exactly once. getContext and
 * onGetLayoutInflater hand out wrapped contexts instead of the raw one. The Activity overload of
 * onAttach refuses a second attach to a different activity.
 */
package io.alsavel.admin.userDetail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.admin.base.BaseAdminFragment;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import injection.UserDetailFragmentInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class HiltUserDetailFragment extends BaseAdminFragment {

    public ContextWrapper contextWrapper; // Lazy loaded.
    /**
     * Read once together with the wrapper. When true, getContext keeps returning the wrapper even
     * after the fragment has lost its host context.
     */
    public boolean disableContextFix;
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds the wrapper first and then injects; after the first attach, both calls do
        // nothing.
        this.initContext();
        this.inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails with the given message unless no wrapper exists yet or FragmentComponentManager.findActivity returns this same
        // activity for it.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        this.inject();
    }

    public final void initContext() {
        if (this.contextWrapper == null) {
            Context context = super.getContext();
            this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            this.disableContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // With the fix enabled, a detached fragment reports null like a plain fragment instead of
        // returning the stale wrapper.
        if (super.getContext() == null && !this.disableContextFix) {
            return null;
        }
        initContext();
        return this.contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone wraps the inflater's own context on every call rather than reusing
        // contextWrapper, so inflated views see a Hilt-wrapped context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    // Runs the generated member injection only once.
    @Override
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            UserDetailFragmentInjector injector = (UserDetailFragmentInjector) generatedComponent();
            UserDetailFragment fragment = (UserDetailFragment) this;
            injector.injectUserDetailFragment();
        }
    }

}
