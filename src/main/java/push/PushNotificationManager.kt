package push

import android.app.Activity
import android.content.Context
import app.keychain2.NotificationDataProvider
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Turns this device's push messages on or off: on registers the Firebase token with the backend,
 * off stops Firebase from fetching a token on its own.
 */
class PushNotificationManager(val context: Context) {

    fun applyPushSetting(activity: Activity?, enabled: Boolean) = updatePushNotifications(activity, !enabled)

    fun updatePushNotifications(activity: Activity?, switchedOff: Boolean) {
        val messaging = FirebaseMessaging.getInstance()
        messaging.isAutoInitEnabled = !switchedOff
        if (!switchedOff) {
            messaging.token.addOnSuccessListener { token -> NotificationDataProvider.sendPushToken(token) }
        }
    }
}
