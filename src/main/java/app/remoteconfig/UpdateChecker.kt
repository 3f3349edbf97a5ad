/*
 * Runs when the given task completes and does nothing if it failed. On success it reads the
 * published version code, force flag, message and two settings from remote config, saves the
 * settings, and compares the version code with the installed one. For a newer version it decides
 * whether to prompt: always when forced, otherwise only if no skip was recorded in the last 24
 * hours. A prompt shows a dialog when showDialog is set and always builds an action notification.
 * An equal or older version cancels notification 920.
 */
package app.remoteconfig

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.prefs.CryptoPreferenceManager
import com.google.android.gms.tasks.Task
import io.alsavel.R
import io.alsavel.core.logs.Logger
import io.alsavel.core.notification.NotificationReceiver
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AppUtils
import io.alsavel.core.utils.MessageDialog
import app.remote.RemoteConfig
import com.google.android.gms.tasks.OnCompleteListener as TaskCompleteListener
import notification.ActionDialogBuilder
import java.util.concurrent.TimeUnit

class UpdateChecker(
    private val parent: RemoteConfigManager,
    private val remoteConfig: RemoteConfig,
    private val context: Context,
    private val showDialog: Boolean
) : TaskCompleteListener<Any?> {

    override fun onComplete(task: Task<Any?>) {
        if (task.isSuccessful) {
            val currentVersionCode = remoteConfig.getString(
                "android_version_code"
            ).toInt()
            val isForceUpdate = remoteConfig.getBoolean("android_force_update")
            val updateMessage = remoteConfig.getString("android_force_update_message")
            val isGeoFenceScanStop = remoteConfig.getBoolean("android_geoexit_stop_scan")
            // The geofence setting and the interval are saved before the version check, so they
            // update even when no newer version exists. Each save takes a fresh editor and applies
            // it at once.
            CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
            CryptoPreferenceManager.editor?.putBoolean("geofence_scan_exit_enable", isGeoFenceScanStop)
            CryptoPreferenceManager.editor?.apply()
            val inAppUpdateInterval =
                remoteConfig.getString("inapp_feedback_interval").toInt()
            CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
            CryptoPreferenceManager.editor?.putInt("last_update_interval_days", inAppUpdateInterval)
            CryptoPreferenceManager.editor?.apply()
            // Only a strictly greater remote code counts as an update. For example, remote 105
            // against installed 104 prompts, while 104 against 104 takes the else branch.
            if (currentVersionCode
                > AppUtils.getVersionCode(context)
            ) {
                var showUpdate = false
                val skipTime = CryptoPreferenceManager.sharedPreferences.getLong(
                    "last_update_skip_time", 0
                )
                // A forced update always prompts and resets the skip time to 0, so a later
                // optional release is offered straight away.
                if (isForceUpdate) {
                    showUpdate = true
                    CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                    CryptoPreferenceManager.editor?.putLong("last_update_skip_time", 0L)
                    CryptoPreferenceManager.editor?.apply()
                } else {
                    // A skipped optional update is offered again after 24 hours
                    val timeLimit =
                        TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS)
                    // 0 means no skip was recorded. Otherwise a skip made 25 hours ago passes the
                    // 24-hour limit and prompts again, while one made 2 hours ago stays quiet.
                    if (skipTime == 0L) {
                        showUpdate = true
                    } else if (System.currentTimeMillis() - skipTime >= timeLimit) {
                        showUpdate = true
                    }
                }
                if (showUpdate) {
                    // showDialog controls only the dialog. The notification below is built
                    // whenever showUpdate is true.
                    if (showDialog) {
                        // Cancelable is the opposite of the force flag, so a forced prompt has no
                        // back or outside dismissal and no Later button.
                        val builder =
                            AlertDialog.Builder(
                                context,
                                R.style.ThemeOverlay_App_MaterialAlertDialog
                            )
                                .setTitle(R.string.update_title)
                                .setMessage(updateMessage)
                                .setCancelable(!isForceUpdate)
                                .setPositiveButton(R.string.update_now) { _, _ ->
                                    // Update now: opens this app's store page.
                                    RemoteConfigManager.createStoreIntent(context)?.send()
                                }
                        if (!isForceUpdate) {
                            builder.setNegativeButton(R.string.later) { _, _ ->
                            // Later: records the skip time, clears notification 920 and the
                            // dialog; each step's failure leaves the others to run.
                            CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                            CryptoPreferenceManager.editor?.putLong("last_update_skip_time", System.currentTimeMillis())
                            CryptoPreferenceManager.editor?.apply()
                            try {
                                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancel(920)
                            } catch (e: Exception) {
                                Logger.logException(e)
                            }
                            try {
                                if (MessageDialog.currentDialog?.isShowing == true) {
                                    MessageDialog.currentDialog?.dismiss()
                                }
                            } catch (e: Exception) {
                            }
                        }
                            // Cancelling the optional dialog records the skip time just as Later
                            // does.
                            builder.setOnCancelListener(SkipTimeCancelListener())
                        }
                        try {
                            // The cast fails for a non-Activity context; the catch logs the
                            // exception and no dialog is shown.
                            if (!(context as Activity).isFinishing) {
                                MessageDialog.DialogDismisser.dismissCurrent()
                                // The prompt is stored in the shared currentDialog slot, which is
                                // where the Later handler looks when it dismisses it.
                                MessageDialog.currentDialog = builder.create()
                                MessageDialog.currentDialog?.show()
                            }
                        } catch (e: Exception) {
                            Logger.logException(e)
                        }
                    }
                    val builder = ActionDialogBuilder(context)
                    val title = context.getString(R.string.update_title)
                    val storeIntent =
                        RemoteConfigManager.createStoreIntent(context)
                    // pi stays null if building the broadcast fails, and setup then receives null.
                    var pi: PendingIntent? = null
                    try {
                        val intent = Intent(context, NotificationReceiver::class.java)
                        // NotificationReceiver receives this extra when the PendingIntent fires.
                        intent.putExtra("clear_update_notification", true)
                        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent with
                        // request code 0 take these extras, and FLAG_IMMUTABLE stops other apps
                        // from changing them.
                        pi = PendingIntent.getBroadcast(context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    } catch (e: Exception) {
                        Logger.logException(e)
                    }
                    // storeIntent can be null because createStoreIntent returns a nullable value.
                    builder.setup(
                        title, updateMessage, isForceUpdate, storeIntent,
                        pi
                    )
                    builder.show()
                }
            } else {
                // With no newer version, any notification with id 920 is removed. A failure here
                // is only logged.
                try {
                    val service = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    val mgr = service as NotificationManager?
                    mgr?.cancel(920)
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
        }
    }
}
