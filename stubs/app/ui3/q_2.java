// Stand-in: androidx.core.app.NotificationCompat.BigTextStyle under its lost name app.ui3.q_2.
// Maps d = bigText.
package app.ui3;

import androidx.core.app.NotificationCompat;

public class q_2 extends NotificationCompat.BigTextStyle {

    public q_2 d(CharSequence text) {
        bigText(text);
        return this;
    }
}
