// Stand-in: androidx.core.app.NotificationCompat.Builder under its lost name app.ui3.r_2. Maps the
// members that built callers use: t (the notification's fields; its icon is the small icon),
// e = setContentTitle, h = setLargeIcon, b = build.
package app.ui3;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

public class r_2 extends NotificationCompat.Builder {
    public final Notification t = new Notification();

    public r_2(Context context, String channelId) {
        super(context, channelId);
    }

    public r_2 e(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    public r_2 h(Bitmap icon) {
        setLargeIcon(icon);
        return this;
    }

    public Notification b() {
        setSmallIcon(t.icon);
        return build();
    }
}
