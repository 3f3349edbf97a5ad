package app.keychain2

import com.google.firebase.messaging.FirebaseMessaging
import io.alsavel.core.logs.Logger

/**
 * Work posted to run later or on its own thread. Kind 0 (NotificationDataProvider.deletePushToken):
 * drops this installation's Firebase push token. Kind 1 (NorvaTraFragment) is not written here.
 */
class DelayedRunnable(val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> try {
                FirebaseMessaging.getInstance().deleteToken()
            } catch (e: Exception) {
                Logger.logWarning("NotificationDataProvider", "deleting the Firebase token failed: $e")
            }
        }
    }
}
