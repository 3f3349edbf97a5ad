package messaging

import app.keychain2.NotificationDataProvider
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Receives the Firebase push token that MainActivity asks for at start; a token it gets is sent to
 * the backend, as PushNotificationManager does when push messages are switched on. A failed task
 * sends nothing.
 */
class TokenListener(val type: Int) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            val token = task.result
            if (token != null) {
                NotificationDataProvider.sendPushToken(token)
            }
        }
    }
}
