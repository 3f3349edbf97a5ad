/*
 * Hilt base for KeyChainFragment that wraps the fragment's context, builds its component lazily
 * and runs injection once. Both onAttach overloads first create the context wrapper, then, guarded
 * by the injected flag, cast the generated component to InjectorEntryPoint and call inject.
 * getContext and onGetLayoutInflater hand out wrapped contexts, and
 * getDefaultViewModelProviderFactory routes the inherited factory through ScopedFactoryProvider.
 * The component manager is created on first use under a lock, so the fragment itself must already
 * be constructed when generatedComponent is first called.
 */
package app.screens;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel2.ScopedFactoryProvider;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class InjectedFragment extends PropertyFragment implements GeneratedComponentManager<Object> {

    /**
     * Volatile so that the unlocked first check in generatedComponent sees a fully built manager
     * published by another thread.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object lock = new Object();

    /**
     * Set before inject is called, so any later onAttach call skips injection even if the first
     * inject threw.
     */
    public boolean injected = false;

    /**
     * Holds the result of FragmentGetContextFix.isFragmentGetContextFixDisabled, read once with
     * the wrapper; when true, getContext keeps returning the wrapper after the base context is
     * gone.
     */
    public boolean hasContext;

    public ContextWrapper contextWrapper;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            // The cast works only if the generated component implements InjectorEntryPoint;
            // otherwise attach fails with a ClassCastException.
            InjectorEntryPoint entryPoint = (InjectorEntryPoint) generatedComponent();
            KeyChainFragment fragment = (KeyChainFragment) this;
            entryPoint.inject();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects attaching to a different activity: once a wrapper exists it must resolve to the
        // same activity now being attached.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            InjectorEntryPoint entryPoint = (InjectorEntryPoint) generatedComponent();
            KeyChainFragment fragment = (KeyChainFragment) this;
            entryPoint.inject();
        }
    }

    /**
     * Idempotent: only the first call builds the wrapper and reads the fix flag, so both keep
     * their first values for the fragment's life.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer check avoids the lock once built, and the inner check
        // stops two threads that both saw null from creating two managers.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // With the fix enabled (hasContext false), a fragment with no base context reports null
        // instead of a stale wrapper.
        if (super.getContext() == null && !hasContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the fragment and the inherited default factory to ScopedFactoryProvider, whose
        // returned factory is the one view models are built with.
        return ScopedFactoryProvider.provideFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a wrapper of itself so that views inflated by this
        // fragment get a component-aware context.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
