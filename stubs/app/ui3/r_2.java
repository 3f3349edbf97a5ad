// Stand-in: androidx.core.app.NotificationCompat.Builder under its lost name app.ui3.r_2. Maps the
// members that built callers use: t (the notification's fields; its icon is the small icon),
// e = setContentTitle, d = setContentText, h = setLargeIcon, i = setStyle, f = setPriority,
// g(flag, on) sets or clears a flag of the built notification, g (field) = the content intent, b = build.
package app.ui3;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

public class r_2 extends NotificationCompat.Builder {
    public final Notification t = new Notification();
    public PendingIntent g;
    private int setFlags;
    private int clearFlags;

    public r_2(Context context, String channelId) {
        super(context, channelId);
    }

    public r_2 e(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    public r_2 d(CharSequence text) {
        setContentText(text);
        return this;
    }

    public r_2 i(NotificationCompat.Style style) {
        setStyle(style);
        return this;
    }

    public r_2 f(int priority) {
        setPriority(priority);
        return this;
    }

    public r_2 g(int flag, boolean on) {
        if (on) {
            setFlags |= flag;
            clearFlags &= ~flag;
        } else {
            clearFlags |= flag;
            setFlags &= ~flag;
        }
        return this;
    }

    public r_2 h(Bitmap icon) {
        setLargeIcon(icon);
        return this;
    }

    public Notification b() {
        setSmallIcon(t.icon);
        if (g != null) {
            setContentIntent(g);
        }
        Notification notification = build();
        notification.flags = (notification.flags | setFlags) & ~clearFlags;
        return notification;
    }
}
