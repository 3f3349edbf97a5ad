package notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import io.alsavel.R

/**
 * The update prompt as a notification: id 920 (the id UpdateChecker and the Later button cancel)
 * on the update channel AlsavelApp registers. A tap opens the store; an optional update also
 * offers Later (the cancel intent); a forced one stays on. setup builds it, show posts it.
 */
class ActionDialogBuilder(val context: Context) {

    var notification: Notification? = null

    fun setup(
        title: String?,
        message: String?,
        forceUpdate: Boolean,
        storeIntent: PendingIntent?,
        cancelIntent: PendingIntent?
    ) {
        val builder = NotificationCompat.Builder(context, "update_notification_channel")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setContentIntent(storeIntent)
            .setOngoing(forceUpdate)
            .setAutoCancel(!forceUpdate)
        if (!forceUpdate) {
            builder.addAction(0, context.getString(R.string.later), cancelIntent)
        }
        notification = builder.build()
    }

    fun show() {
        val built = notification ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        manager?.notify(920, built)
    }
}
