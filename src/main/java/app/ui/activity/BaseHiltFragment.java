/*
 * Base fragment for Hilt-style injection. Either onAttach overload wraps the host context in a
 * FragmentComponentManager wrapper and injects once through the generated component, cast to
 * FragmentInjector. getContext and the layout inflater hand out that wrapper instead of the plain
 * context, and ViewModels come from ScopedFactoryProvider. The wrapper and contextAvailable are
 * set together on the first initContext call and never reset, which is why attaching to a
 * different activity is rejected.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import app.viewmodel2.ScopedFactoryProvider;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    /**
     * When true, getContext keeps returning the wrapper after the fragment detaches.
     */
    public boolean contextAvailable;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach(context) can itself call onAttach(Activity), and the guards in
        // initContext and inject make the second pass a no-op.
        initContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initContext so the check sees the wrapper from an earlier attach, not one
        // created now.
        ContextWrapper wrapper = contextWrapper;
        // Allowed only when no wrapper exists yet or FragmentComponentManager.findActivity(wrapper) is this same activity.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    private void initContext() {
        if (contextWrapper == null) {
            // Uses super.getContext() because the getContext override below calls initContext and
            // would recurse.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).injectBaseHiltFragment();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on the volatile field gives one FragmentComponentManager per fragment.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }

        return this.componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Example: after detach, super.getContext() is null, so this returns null when the flag is
        // false and the old wrapper when it is true.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        } else {
            initContext();
            return contextWrapper;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ScopedFactoryProvider receives this fragment and the stock factory and builds the
        // factory from them.
        return ScopedFactoryProvider.provideFactory(
                this, super.getDefaultViewModelProviderFactory());
    }


    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with a component wrapper lets views inflated for this fragment
        // reach the fragment's component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
