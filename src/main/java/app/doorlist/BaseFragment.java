/*
 * Wraps the fragment's context in a Hilt component-manager wrapper, created lazily, and runs
 * injection once per instance. Both onAttach overloads set up the wrapper and then call inject.
 * The Activity overload first checks that a fragment that already has a wrapper is being attached
 * to the same activity. getContext and onGetLayoutInflater hand out wrapped versions, so views
 * inflated here see the component-aware context.
 */
package app.doorlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;

import app.admin.base.BaseAdminFragment;
import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * This abstract class extends BaseAdminFragment, wraps its context
 * for Hilt and injects the door list fragment when attached.
 */
public abstract class BaseFragment extends BaseAdminFragment {
    /**
     * Built once by initContext and then reused; a non-null value means the context has been set
     * up.
     */
    public ContextWrapper componentManager2;

    /**
     * Latch that makes inject run the injector at most once, even though both onAttach overloads
     * call it.
     */
    public boolean injected7 = false;
    /**
     * Holds the framework flag read in initContext; when true, getContext builds and returns the
     * wrapper even while the base context is null.
     */
    public boolean hiltInjected;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initContext();
        this.inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentManager2;
        boolean sameActivity;
        // A null wrapper means this is the first attach, so there is no earlier activity to
        // compare and the check passes.
        if (wrapper != null) {
            Context attached = FragmentComponentManager.findActivity(wrapper);
            sameActivity = attached == activity;
        } else {
            sameActivity = true;
        }

        String condition = "onAttach called multiple times with different Context! Hilt Fragments should not be retained.";

        // Fails with the message above when the wrapper was created for a different activity.
        Preconditions.checkState(sameActivity, condition);
        this.initContext();
        this.inject();
    }

    private void initContext() {
        // Only the first call creates the wrapper, so a later attach keeps the original one; that
        // is why onAttach(Activity) checks the activity first.
        if (this.componentManager2 == null) {
            Context context = super.getContext();
            this.componentManager2 = FragmentComponentManager.createContextWrapper(context, this);
            this.hiltInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public final void inject() {
        if (!this.injected7) {
            this.injected7 = true;
            // Assumes the generated component implements Injectable; any other type throws
            // ClassCastException here.
            Injectable injector = (Injectable) generatedComponent();
            DoorListFragment fragment = (DoorListFragment) this;
            injector.injectDoorListFragment();
        }

    }

    @Override
    public final Context getContext() {
        // With no base context and the flag false, this returns null and does not create a
        // wrapper; otherwise it returns the lazily built wrapper.
        if (super.getContext() == null && !this.hiltInjected) {
            return null;
        }
        this.initContext();

        return (Context) this.componentManager2;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater supplied by the base class and clones it onto the wrapped context, so
        // inflated views can reach the fragment's components.
        ContextWrapper wrapper = FragmentComponentManager.createContextWrapper(inflater, this);
        return inflater.cloneInContext((Context) wrapper);
    }
}
