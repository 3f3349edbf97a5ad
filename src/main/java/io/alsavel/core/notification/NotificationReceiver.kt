/*
 * Handles a broadcast that dismisses the update notification. When the intent carries
 * clear_update_notification=true, it saves the current time under last_update_skip_time and
 * cancels notification 920; any other intent is ignored.
 */
package io.alsavel.core.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.alsavel.core.logs.Logger
import app.prefs.CryptoPreferenceManager

open class NotificationReceiver : BroadcastReceiver() {

    /**
     * Declared final so that subclasses of this open receiver cannot replace this handling.
     */
    final override fun onReceive(context: Context, intent: Intent) {

        val clearUpdateNotification =
            intent.getBooleanExtra("clear_update_notification", false)

        if (clearUpdateNotification) {

            // Save the current time in the securePreferences
            val currentTimeMillis = System.currentTimeMillis()
            // A new editor is stored in the shared CryptoPreferenceManager.editor field; apply
            // writes the change asynchronously.
            CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
            CryptoPreferenceManager.editor!!.putLong("last_update_skip_time", currentTimeMillis)
            CryptoPreferenceManager.editor?.apply()

            // Cancel the update notification
            try {
                // Failures here are logged and not rethrown, so the saved skip time remains even
                // if cancelling fails.
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                notificationManager?.cancel(920)
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
    }
}
