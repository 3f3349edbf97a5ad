/*
 * Both onAttach overloads create the context wrapper and then call inject, which on its first call
 * casts the inherited generated component to ReadyCallback and calls onReady; the injected flag
 * turns later calls into no-ops. getContext and onGetLayoutInflater expose wrapped contexts, with
 * hasContext deciding whether a fragment without a base context still returns the wrapper.
 * onAttach(Context) is not final, so a subclass overriding it must call super to keep this order.
 */
package door.schedule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.admin.base.BaseAdminFragment;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Base fragment that wraps its context for Hilt and injects {@link GaldaLinFragment} once.
 */
public abstract class HiltFragmentBase extends BaseAdminFragment {

    /**
     * Set before onReady runs, so inject is one-shot even when both onAttach overloads run or
     * inject is called again.
     */
    public boolean injected;

    public boolean hasContext;

    public ContextWrapper contextWrapper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if a wrapper already exists for a different activity, so the fragment cannot move
        // between activities.
        Preconditions.checkState(
                contextWrapper == null
                        || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper)
                        == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    /**
     * Public but idempotent: only the first call builds the wrapper and reads the fix flag.
     */
    public final void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if(!injected) {
            injected = true;
            // generatedComponent comes from the superclass; the cast works only if that component
            // implements ReadyCallback.
            ReadyCallback callback = (ReadyCallback) generatedComponent();
            GaldaLinFragment fragment = (GaldaLinFragment) this;
            callback.onReady();
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only when there is no base context and the getContext fix is active
        // (hasContext false).
        if (super.getContext() == null && !hasContext) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a wrapper of itself so inflated views get a
        // component-aware context.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
