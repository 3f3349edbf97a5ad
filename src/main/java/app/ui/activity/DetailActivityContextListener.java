/*
 * Registered by DetailActivity2's constructor; it calls the activity's inject when the context
 * becomes available, and that method's injected flag absorbs any repeats.
 */
package app.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class DetailActivityContextListener implements OnContextAvailableListener {
    public final DetailActivity2 activity;

    public DetailActivityContextListener(DetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        activity.inject();
    }
}
