/*
 * Each method passes its single value straight to one setter on a platform builder or notification
 * style and returns nothing, while noOp has an empty body.
 */
package app.graphics;

import android.app.Notification;
import android.media.metrics.PlaybackMetrics;
import android.view.ContentInfo;

/**
 * Static wrappers around platform API calls.
 */
public final class ApiHelper {

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setNetworkBytesRead(PlaybackMetrics.Builder builder, long bytes) {
        builder.setNetworkBytesRead(bytes);
    }

    public static void noOp() {
    }

    public static void setBigPictureDescription(Notification.BigPictureStyle style, CharSequence contentDescription) {
        style.setContentDescription(contentDescription);
    }
}
