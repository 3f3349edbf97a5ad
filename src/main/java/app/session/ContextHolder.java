package app.session;

import android.content.Context;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Holds a Hilt fragment context that the watchers use to load string resources.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(final ViewComponentManager.FragmentContextWrapper context) {
        this.context = context;
    }
}
