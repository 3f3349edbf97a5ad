/*
 * Base fragment that gives subclasses a Hilt context wrapper and runs member injection once on
 * attach. Both onAttach overloads call initContext then inject; the null check on the wrapper and
 * the injected16 flag make repeat calls no-ops, and getContext and onGetLayoutInflater hand out
 * the wrapper instead of the plain host context.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.admin.base.BaseAdminFragment;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * Fragment base that wraps its context and injects dependencies on attach.
 *
 */
public abstract class HiltFragment extends BaseAdminFragment {


    /**
     * Created once by initContext; the Activity attach check also resolves it back to the activity
     * it wraps.
     */
    public ContextWrapper contextWrapper9;
    public boolean injected16 = false;
    /**
     * Stores whether the fragment get-context fix is disabled; when true, getContext keeps
     * returning the wrapper after the host context is gone.
     */
    public boolean parentContextAvailable;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    @androidx.annotation.CallSuper
    public final void onAttach(@androidx.annotation.NonNull final Activity activity) {
        super.onAttach(activity);

        // Re-attaching to an activity other than the one the existing wrapper resolves to throws
        // IllegalStateException.
        Preconditions.checkState(contextWrapper9 == null || FragmentComponentManager.findActivity(contextWrapper9) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    public final void initContext() {
        if (contextWrapper9 == null) {
            final Context context = super.getContext();

            contextWrapper9 = FragmentComponentManager.createContextWrapper(context, this);
            parentContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if (!injected16) {
            // Set before injecting so a second attach call, through either overload, skips
            // injection.
            injected16 = true;
            ComponentInjector injector = (ComponentInjector) generatedComponent();

            AdminFilterFragment fragment = (AdminFilterFragment) this;

            injector.inject10();
        }
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !parentContextAvailable) {
            return null;
        }
        initContext();
        return contextWrapper9;
    }

    @androidx.annotation.CallSuper
    @androidx.annotation.NonNull
    @Override
    public final LayoutInflater onGetLayoutInflater(
            @androidx.annotation.Nullable final Bundle savedInstanceState
    ) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a wrapper built around it, so views inflated here get the Hilt
        // wrapper context.
        inflater = inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
        return inflater;
    }
}
