/*
 * Turns reader status strings into user messages and alerts the user with a toast, a notification
 * and a sound or vibration. Subclasses implement onResponse and onDisconnected and call these
 * helpers. Whether an alert appears as a toast or a notification depends on BaseActivity.isStarted
 * and the "unlockNotification" preference. The sound or vibration is throttled through
 * lastAlertTime.
 */
package feedback

import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Vibrator
import android.widget.Toast
import io.alsavel.R
import io.alsavel.core.base.BaseActivity
import io.alsavel.core.logs.Logger
import app.prefs.CryptoPreferenceManager
import app.ui3.b_2
import androidx.core.app.NotificationCompat

abstract class ReaderFeedback (val context: Context) {

    /**
     * Starts at construction time, so an alert within 500 ms of creating the object makes no sound
     * or vibration.
     */
    var lastAlertTime: Long = System.currentTimeMillis()

    abstract fun onResponse(response: b_2)

    abstract fun onDisconnected()

    fun alertUser(message: String) {
        // A success reading is dropped before any toast, notification or sound.
        if (message.equals(context.getString(R.string.reading_was_successfull), ignoreCase = true)) {
            return
        }

        // When BaseActivity.isStarted is true, a toast is used; otherwise a notification is posted
        // only if the "unlockNotification" preference is set.
        if (BaseActivity.isStarted) {
            // "Connected to reader" while started also returns here, skipping the sound; when not
            // started it still plays one.
            if (isSuccessMessage(message)) return
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        } else {
            val preferences = CryptoPreferenceManager.sharedPreferences
            // Posted under id 910, the same id notifyUser uses, so each new notification replaces
            // the previous one.
            if (preferences.getBoolean("unlockNotification", false)) {
                val notificationBuilder = NotificationCompat.Builder(context, "unlock_notification_channel")
                // small icon of the unlock notification
                notificationBuilder.setSmallIcon(R.drawable.ic_unlock_notification)
                notificationBuilder.setLargeIcon(
                    BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.ic_launcher
                    )
                )
                notificationBuilder.setContentTitle(message)
                val notification = notificationBuilder.build()
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                manager?.notify(910, notification)
            }
        }

        // Throttle: alerts at 600 ms and 900 ms after the last sound give differences of 600, so
        // it plays and resets, then 300, so it stays silent.
        if ((System.currentTimeMillis() - lastAlertTime) > 500) {
            lastAlertTime = System.currentTimeMillis()
            val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            var vibrate = false
            if (audio != null) {
                // Vibrate and silent ringer modes both vibrate instead of playing the notification
                // sound.
                vibrate = (audio.ringerMode == AudioManager.RINGER_MODE_VIBRATE) ||
                        (audio.ringerMode == AudioManager.RINGER_MODE_SILENT)
            }
            if (vibrate) {
                val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                v?.vibrate(500)
            } else {
                try {
                    val path = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    val r = RingtoneManager.getRingtone(context, path)
                    // Skips playing if that ringtone is already playing.
                    if (r != null && !r.isPlaying) r.play()
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
        }
    }

    /**
     * Comparison ignores case and uses the localized strings, so translated status text matches
     * here too.
     */
    fun isSuccessMessage(message: String): Boolean {
        return message.equals(context.getString(R.string.reading_was_successfull), ignoreCase = true) ||
                message.equals(context.getString(R.string.connected_to_reader), ignoreCase = true)
    }

    fun notifyUser(message: String) {
        // With the preference on, every message, success included, becomes a notification; with it
        // off, success messages show nothing.
        if (CryptoPreferenceManager.sharedPreferences.getBoolean("unlockNotification", false)) {
            val notificationBuilder = NotificationCompat.Builder(context, "unlock_notification_channel")
            // small icon of the unlock notification
            notificationBuilder.setSmallIcon(R.drawable.ic_unlock_notification)
            notificationBuilder.setLargeIcon(
                BitmapFactory.decodeResource(
                    context.getResources(),
                    R.drawable.ic_launcher
                )
            )
            notificationBuilder.setContentTitle(message)
            val notification = notificationBuilder.build()
            val manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            manager?.notify(910, notification)
        } else {
            if (!isSuccessMessage(message) && context != null) {
                Toast.makeText(
                    context,
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Any status not listed is returned unchanged, so "BUSY" becomes the localized busy text while
     * an unknown "X" stays "X".
     */
    fun translateStatus(status: String): String {
        var status = status
        if (status == "OUT_OF_RANGE") {
            status = context.getString(R.string.please_move_closer_to_the_reader_and_try_again)
        } else if (status == "SUCCESS") {
            status = context.getString(R.string.reading_was_successfull)
        } else if (status == "TAP_NOT_SUPPORTED") {
            status = context.getString(R.string.proximity_entry_not_supported)
        } else if (status == "MOTION_NOT_SUPPORTED") {
            status = context.getString(R.string.twist_and_go_not_supported_by_reader)
        } else if (status == "BLUETOOTH_COMMUNICATION_FAILED") {
            status = context.getString(R.string.bluetooth_communication_failed)
        } else if (status == "BUSY") {
            status = context.getString(R.string.reader_is_busy_please_try_again)
        } else if (status == "REJECTED") {
            // Both "REJECTED" and "MobileKeyNotFound" map to the same message.
            status = context.getString(R.string.mobile_key_not_supported_by_reader)
        } else if (status == "MobileKeyNotFound") {
            status = context.getString(R.string.mobile_key_not_supported_by_reader)
        } else if (status == "TIMED_OUT") {
            status = context.getString(R.string.communication_timed_out)
        } else if (status == "READER_ANTI_PASSBACK") {
            status = context.getString(R.string.reader_anti_passback)
        } else if (status == "READER_FAILURE") {
            status = context.getString(R.string.reader_failed_to_read_mobile_key)
        }
        return status
    }
}
