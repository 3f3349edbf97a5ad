/*
 * Both onAttach overloads funnel into initContext and then inject. initContext builds the Hilt
 * context wrapper only while none exists, and inject runs the component's injection only while the
 * flag is unset. getContext and onGetLayoutInflater hand out that wrapper, so lookups and inflated
 * views resolve through the fragment's component.
 */
package norvatra;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import io.alsavel.core.base.BaseFragment;

/**
 * Hilt base of NorvaTraFragment (lost; written after the other Hilt bases): wraps the attach
 * context and injects through NorvaTraFragmentInjector once, on first attach.
 */
public abstract class BaseNorvaTraFragment extends BaseFragment {

    /**
     * These fields are shared state. contextWrapper stays null until the first initContext, and
     * injected stays true after the first inject, so a later attach neither rewraps nor reinjects.
     */
    public ContextWrapper contextWrapper;
    public boolean contextAvailable;
    public boolean injected = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A fragment reattached to a different activity would keep a wrapper around the old one,
        // so the check throws instead.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        inject();
    }

    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // This records, from the Hilt flag, whether getContext may still return the wrapper
            // once the base context is gone.
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            ((NorvaTraFragmentInjector) generatedComponent()).injectNorvaTraFragment();
        }
    }

    @Override
    public final Context getContext() {
        // With no base context and the flag unset, this returns null like a plain fragment.
        // Otherwise it returns the wrapper, created first if needed.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone sits over the wrapper, so views inflated through it get the fragment's Hilt
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

}
