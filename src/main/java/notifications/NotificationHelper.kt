package notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import io.alsavel.R

/**
 * The location notice that MainActivity posts while location access is missing: notification 930
 * on the location permission channel, the id that MainActivity, MdmConfiguration and
 * LocationOnFragment cancel once access is there. create builds it, show posts it.
 */
class NotificationHelper(val context: Context) {

    var notification: Notification? = null

    fun create(title: String?, text: String?, contentIntent: PendingIntent?) {
        notification = NotificationCompat.Builder(context, "location_permission_channel")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
    }

    fun show() {
        val built = notification ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        manager?.notify(930, built)
    }
}
