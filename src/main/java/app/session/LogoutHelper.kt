package app.session

import android.app.NotificationManager
import android.content.Context
import app.keychain2.NotificationDataProvider
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import com.google.firebase.messaging.FirebaseMessaging
import push.PushNotificationManager
import io.alsavel.core.utils.ProgressHelper

class LogoutHelper {

    /**
     * A null context does nothing. The progress indicator shown here is passed to LogoutTask along
     * with the callback.
     */
    fun logout(context: Context?, callback: LogoutCallback?) {
        context ?: return

        val cache = ProgressHelper(context)
        cache.showSafely()

        BugfenderLogger.log("LogoutHelper", "User getting Logged out")

        val pushNotificationManager = PushNotificationManager(context)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancelAll()

        val task = LogoutTask(this, context, callback, cache)
        // If the Firebase call throws, the token stored under "user_token" is deleted directly
        // instead. Both paths hand over the same task.
        try {
            // The token's completion (was the AuthCallback hub's branch 4) deletes it at the backend;
            // a token that could not be had goes as none, as in the catch below.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { tokenTask ->
                val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)
                NotificationDataProvider.deletePushToken(userToken, if (tokenTask.isSuccessful) tokenTask.result else null, task)
            }
        } catch (e: Exception) {
            val pushToken = CryptoPreferenceManager.sharedPreferences.getString(
                "user_token",
                null
            )
            NotificationDataProvider.deletePushToken(pushToken, null, task)
        }
    }

    interface LogoutCallback {
        fun onLogoutComplete()
    }
}
