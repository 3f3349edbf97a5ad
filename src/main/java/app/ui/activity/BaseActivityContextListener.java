/*
 * Callback that triggers the activity's one-time injection when the activity's context becomes
 * available; repeated calls are absorbed by the activity's injected flag.
 */
package app.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class BaseActivityContextListener implements OnContextAvailableListener {
    public final BaseAppActivity activity;

    public BaseActivityContextListener(BaseAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        activity.inject();
    }
}
