/*
 * Gives a fragment a context wrapped by Hilt's FragmentComponentManager and injects it once on
 * attachment. Both onAttach overloads create the wrapper lazily and then inject. getContext and
 * onGetLayoutInflater hand out the wrapped context instead of the plain one.
 */
package io.alsavel.safeWorkPlace.checkInStatus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.android.flags.FragmentGetContextFix;

import io.alsavel.core.base.BaseFragment;

import status.LoggerFactory;
import checkinstatus.StatusFragment;

public abstract class HiltBaseFragment extends BaseFragment {
    public ContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    /**
     * Guards inject, since both onAttach overloads can run for a single attachment and each calls
     * it.
     */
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
        ContextWrapper wrapper = contextWrapper;

        // Rejects attachment to a different activity, because the stored wrapper would still point
        // at the first one.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    /**
     * Reads super.getContext() rather than this class's getContext, which calls back into
     * initContext and would recurse while the wrapper is still null.
     */
    private void initContext() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            LoggerFactory component = ((LoggerFactory) generatedComponent());
            // Casting this to StatusFragment throws ClassCastException for any other subclass.
            StatusFragment fragment = ((StatusFragment) this);
            component.injectFragment();
        }
    }

    @Override
    public final Context getContext() {
        // While detached the base context is null and null is returned; only when the fix is
        // reported disabled does it fall through and return the wrapper kept from an earlier
        // attachment.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the cloned inflater receive a context wrapped by
        // FragmentComponentManager rather than the plain one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
