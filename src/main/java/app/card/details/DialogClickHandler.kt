/*
 * Serves four different screens from one dialog button handler, chosen by the type code given at
 * construction. Type 0 submits the card form and closes the shared message dialog. Type 1 opens
 * the app's system settings page on the positive button. Type 2 stores the current time under the
 * last update skip key, cancels a notification and closes the message dialog. Any other type
 * stores an access mode, removes geofences, refreshes the SDK and moves on to permission checks.
 */
package app.card.details

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.fragment.LocationOnFragment
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import geofence.GeofenceHandler
import geofence.GeofenceManager2.LocationUpdateCallback
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.core.logs.Logger
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.utils.AlsavelUtils

/**
 * The type must match the target's class: 0 expects a CardFragment, 1 a UserDetailFragment, 2 a
 * Context, and anything else a LocationOnFragment, or the cast throws ClassCastException.
 */
class DialogClickHandler(private val type: Int, private val target: Any) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val fragment = target as CardFragment
                // Type 0 ignores which button was pressed, so every button submits.
                fragment.submitCard()
                try {
                    // MessageDialog.currentDialog is shared static state, so the dialog closed
                    // here may differ from the dialog argument; any exception while closing is
                    // swallowed.
                    val currentDialog = MessageDialog.currentDialog
                    if (currentDialog != null && currentDialog.isShowing) {
                        val currentDialog2 = MessageDialog.currentDialog
                        currentDialog2?.dismiss()
                    }
                } catch (e: Exception) {
                }
            }
            1 -> {
                val fragment = target as UserDetailFragment
                // -2 is the negative button and -1 the positive one; other buttons do nothing.
                if (which == -2) {
                    dialog.dismiss()
                } else if (which == -1) {
                    dialog.dismiss()
                    val activity = fragment.getActivity()
                    if (activity != null) {
                        // The package: URI points at the app's own details page in system
                        // settings.
                        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + AlsavelUtils.SystemUtils.getPackageName(activity)))
                        intent.addCategory("android.intent.category.DEFAULT")
                        activity.startActivity(intent)
                    }
                }
            }
            2 -> {
                val context = target as Context
                val currentTime: Long? = System.currentTimeMillis()
                if (currentTime != null) {
                    val sharedPreferences = CryptoPreferenceManager.sharedPreferences
                    // Each write replaces the shared editor on CryptoPreferenceManager before
                    // putting the value, and apply() saves asynchronously.
                    CryptoPreferenceManager.editor = sharedPreferences.edit()
                    CryptoPreferenceManager.editor?.putLong("last_update_skip_time", currentTime)
                    CryptoPreferenceManager.editor?.apply()
                }
                try {
                    val systemService = context.getSystemService("notification")
                    val notificationManager = systemService as NotificationManager?
                    notificationManager?.cancel(920)
                } catch (e2: Exception) {
                    Logger.logException(e2)
                }
                try {
                    val currentDialog3 = MessageDialog.currentDialog
                    if (currentDialog3 != null && currentDialog3.isShowing) {
                        val currentDialog4 = MessageDialog.currentDialog
                        currentDialog4?.dismiss()
                    }
                } catch (e3: Exception) {
                }
            }
            else -> {
                val fragment = target as LocationOnFragment
                if (which == -2) {
                    dialog.dismiss()
                } else if (which == -1 && fragment.context != null) {
                    dialog.dismiss()
                    val requireContext = fragment.requireContext()
                    val sharedPreferences = CryptoPreferenceManager.sharedPreferences
                    CryptoPreferenceManager.editor = sharedPreferences.edit()
                    CryptoPreferenceManager.editor?.putString("norvaTra", "apReqAppToOpen")
                    CryptoPreferenceManager.editor?.apply()
                    BugfenderLogger.log(fragment.logTag, "Access Mode: apReqAppToOpen : LocationONFragment -> updateNorvaTraMode()")
                    // Geofences are removed through a fresh handler bound to the fragment's
                    // context.
                    val geofenceHandler = GeofenceHandler()
                    geofenceHandler.setContext(requireContext)
                    geofenceHandler.removeGeofences(LocationUpdateCallback())
                    val sharedPreferences2 = CryptoPreferenceManager.sharedPreferences
                    CryptoPreferenceManager.editor = sharedPreferences2.edit()
                    CryptoPreferenceManager.editor?.putBoolean("is_this_a_first_launch", false)
                    CryptoPreferenceManager.editor?.apply()
                    SdkManager.getInstance()
                    SdkManager.refresh()
                    val binding = fragment.binding
                    // The posted task runs 200 ms later, while checkPermissionsAndNavigate runs at
                    // once, so navigation starts before that task.
                    binding.skipButton.postDelayed(androidx.activity.g_2(19, requireContext), 200L)
                    fragment.checkPermissionsAndNavigate()
                }
            }
        }
    }
}
