/*
 * Base fragment that does its component setup by hand: on attach it builds a component-aware
 * context wrapper once and then injects once. Both onAttach overloads run initContext before
 * inject. getContext and onGetLayoutInflater then hand out contexts wrapped around this fragment,
 * so lookups made through them go via the fragment.
 */
package io.alsavel.admin.videoManagement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import io.alsavel.core.base.BaseFragment;

import playback.VideoPlaybackComponent;
import video.playback.VideoPlaybackFragment;

public abstract class VideoManagementBaseFragment extends BaseFragment {
    /**
     * Guards inject so the component is asked to inject only once, even though both onAttach
     * overloads call it.
     */
    public boolean injected = false;
    public ContextWrapper componentManager2;
    public boolean hasParentHiltContext;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = this.componentManager2;
        // Fails when the fragment is attached to a different activity than the one the existing
        // wrapper belongs to, since the wrapper is built once and kept.
        Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initContext();
        inject();
    }

    /**
     * The wrapper is created only on the first call, and later calls keep it, so it stays bound to
     * the first base context.
     */
    private void initContext() {
        if (this.componentManager2 == null) {
            Context context = super.getContext();
            this.componentManager2 = FragmentComponentManager.createContextWrapper(context, this);


            this.hasParentHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            VideoPlaybackComponent fragmentComponent = ((VideoPlaybackComponent) generatedComponent());
            VideoPlaybackFragment fragment = (VideoPlaybackFragment) this;
            fragmentComponent.inject();
        }
    }

    @Override
    public final Context getContext() {
        // Without an attached base context the wrapper is only handed out when the flag is set.
        if (super.getContext() == null && !this.hasParentHiltContext) {
            return null;
        }
        initContext();
        return this.componentManager2;
    }

    /**
     * Each call wraps a fresh context around the inflater's own rather than reusing
     * componentManager2.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }


}
