/*
 * Holds a Context, received as a ContextWrapper, so the password watchers can look up string
 * resources.
 */
package app.session;

import android.content.Context;

import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(final ContextWrapper context) {
        this.context = context;
    }
}
