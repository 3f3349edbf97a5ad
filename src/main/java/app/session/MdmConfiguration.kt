/*
 * Keeps the stored access mode ("norvaTra") in line with the flags of a property's MDM policy.
 * saveMdmSettings turns a PropertyResponse.PropertyData into "mdm_setting_*" preference flags.
 * applyMdmPolicy refreshes the home screen widget, then, when a mode test matches and that mode's
 * flag is off, tells the user by notification or dialog and switches to an allowed mode. Each
 * switch writes "norvaTra" through the shared CryptoPreferenceManager.editor, adds or removes
 * geofences, restarts scanning on a RestartScanThread and then updates the background-location
 * notice; getInstance hands out one shared instance.
 */
package app.session

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.dialog2.SplashFragment
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import app.property.model.PropertyResponse
import androidx.core.app.NotificationCompat.BigTextStyle as NotificationBigText
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder
import geofence.GeofenceHandler
import geofence.GeofenceManager2
import io.alsavel.R
import io.alsavel.core.logs.Logger
import io.alsavel.core.utils.LocationUtils
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AlsavelUtils
import io.alsavel.core.utils.MessageDialog
import androidx.core.content.ContextCompat
import notifications.NotificationHelper as ActionDialogBuilder

/**
 * Class used for MDM related Operations.
 *
 * It includes switching between the access modes of MDM, saving the MDM settings and
 * showing the MDM policy messages.
 */
class MdmConfiguration {
    /**
     * Manage MDM policy.
     *
     * @param context   Context object used to get SystemService
     * @param isNotificationAlreadyShown when true the policy message is posted to the main
     * thread instead of being shown as a notification
     */
    fun applyMdmPolicy(context: Context?, isNotificationAlreadyShown: Boolean) {
        // A null context returns at once, so neither the widget refresh nor any mode change
        // happens.
        context ?: return

        // The widget refresh runs before any check, so it happens even when no branch below
        // applies.
        refreshWidgets(context)

        // All three mode flags off is handled as no policy: saveMdmSettings(null) sets
        // mdm_setting_enabled to false, clears the uuid and turns every mode flag back on, so the
        // next call passes this check.
        if (!CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_always_mode")
            && !CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_app_open_mode")
            && !CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_phone_unlocked_mode")) {
            saveMdmSettings(null)
            return
        }

        // The branches are tried in order and at most one runs. Each pairs a test of the current
        // mode with that mode's own flag being off.
        if (CryptoPreferenceManager.isRecommendedNorvaTra
            && !CryptoPreferenceManager.isPreferenceEnabled(
                "mdm_setting_always_mode"
            )
        ) {
            // The notice goes before the switch because getPolicyMessage reads the mode being
            // replaced. The fallback needs no flag check: the guard above leaves at least one flag
            // on, so with always and phone-unlock both off, app-open must be on. Example:
            // always=false, unlock=false, app-open=true leads to enableAppOpenMode.
            showPolicyNotification(context, isNotificationAlreadyShown)
            if (CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_phone_unlocked_mode")) {
                enablePhoneUnlockMode(context)
            } else {
                enableAppOpenMode(context)
            }
        } else if (CryptoPreferenceManager.isUnlockRequired
            && !CryptoPreferenceManager.isPreferenceEnabled(
                "mdm_setting_phone_unlocked_mode"
            )
        ) {
            // Same pattern for the unlock-required mode: with phone-unlock off and always off, the
            // earlier guard leaves app-open as the only allowed mode, so it is chosen without a
            // check.
            showPolicyNotification(context, isNotificationAlreadyShown)
            if (CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_always_mode")) {
                enableRecommendedMode(context)
            } else {
                enableAppOpenMode(context)
            }
        } else if (CryptoPreferenceManager.norvaTra.equals(
                "apReqAppToOpen", true
            ) && !CryptoPreferenceManager.isPreferenceEnabled(
                "mdm_setting_app_open_mode"
            )
        ) {
            // This branch runs when the stored mode equals "apReqAppToOpen", ignoring case, and
            // app-open is off. Always mode is chosen over phone-unlock when both are allowed.
            showPolicyNotification(context, isNotificationAlreadyShown)
            if (CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_always_mode")) {
                enableRecommendedMode(context)
            } else {
                enablePhoneUnlockMode(context)
            }
        }
    }

    /**
     * Switches to "apReqUnlock", registers geofences for the locations saved as JSON under
     * "jsonLocationsString" (an empty string when absent), restarts scanning and asks for
     * background location if it is missing.
     */
    private fun enablePhoneUnlockMode(context: Context) {
        val geofenceManager = GeofenceManager2(context, GeofenceHandler())

        CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
        CryptoPreferenceManager.editor?.putString(
            "norvaTra",
            "apReqUnlock"
        )
        CryptoPreferenceManager.editor?.apply()
        // The mode is stored before the scan restart and the notice, and the notice reads
        // "norvaTra" back to decide whether to ask for background location.
        BugfenderLogger.log("MDMConfiguration", "Access Mode: apReqUnlock : MDMConfiguration -> updatePhoneUnlockMode()")
        geofenceManager.addGeofences(
            LocationUtils.fromJson(
                CryptoPreferenceManager.sharedPreferences
                    .getString("jsonLocationsString", "")
            )
        )

        // Re-start scanning service after updating access permission in cache.
        RestartScanThread().start()

        updateLocationPermissionNotice(context, true)
    }

    /**
     * Switches to "apReqAppToOpen": removes the registered geofences, stores
     * is_this_a_first_launch as false and restarts scanning. The notice is called with false, so
     * it only cancels notification 930.
     */
    private fun enableAppOpenMode(context: Context) {
        val geofenceHandler = GeofenceHandler()
        geofenceHandler.setContext(context)

        CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
        CryptoPreferenceManager.editor?.putString(
            "norvaTra",
            "apReqAppToOpen"
        )
        CryptoPreferenceManager.editor?.apply()
        BugfenderLogger.log("MDMConfiguration", "Access Mode: apReqAppToOpen : MDMConfiguration -> updateAppOpenMode()")
        geofenceHandler.removeGeofences(GeofenceManager2.LocationUpdateCallback())

        // A second fresh editor is taken for the first-launch flag, after the mode write above has
        // been applied.
        CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
        CryptoPreferenceManager.editor?.putBoolean(
            "is_this_a_first_launch", false
        )

        CryptoPreferenceManager.editor?.apply()
        // Re-start scanning service after updating access permission in cache.
        RestartScanThread().start()
        updateLocationPermissionNotice(context, false)
    }

    /**
     * Switches to "apRecommended". Unlike the phone-unlock switch, scanning restarts before the
     * geofences are registered; the notice may then ask for background location.
     */
    private fun enableRecommendedMode(context: Context) {
        val geofenceManager = GeofenceManager2(context, GeofenceHandler())

        CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
        CryptoPreferenceManager.editor?.putString(
            "norvaTra",
            "apRecommended"
        )

        CryptoPreferenceManager.editor?.apply()
        BugfenderLogger.log("MDMConfiguration", "Access Mode: apRecommended : MDMConfiguration -> updateAlwaysMode()")

        // Re-start scanning service after updating access permission in cache.
        RestartScanThread().start()

        // Re-register the geofences
        geofenceManager.addGeofences(
            LocationUtils.fromJson(
                CryptoPreferenceManager.sharedPreferences
                    .getString("jsonLocationsString", "")
            )
        )
        updateLocationPermissionNotice(context, true)
    }

    companion object {
        /**
         * Holds the instance handed out by getInstance; nothing here clears it.
         */
        private var mdmConfig: MdmConfiguration? = null
        /**
         * With requestLocationPermission true and a stored mode other than "apReqAppToOpen" (a
         * missing mode reads as "apRecommended"), a missing background location permission shows a
         * notice that opens MainActivity with "updateLocationPermission" set, and the method
         * returns early. Every other path cancels notification 930. Example: mode "apReqUnlock" on
         * Android Q or later with the permission denied shows the notice and cancels nothing.
         */
        fun updateLocationPermissionNotice(context: Context, requestLocationPermission: Boolean) {
            if (requestLocationPermission) {
                val preference = CryptoPreferenceManager.sharedPreferences.getString("norvaTra", "apRecommended")!!
                if (!preference.equals(
                        "apReqAppToOpen", true
                    )
                ) {
                    var hasPermission = true
                    // Below Android Q there is no separate background location permission, so
                    // hasPermission stays true and the notice is skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val permissionsToRequest = arrayOf(
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )
                        hasPermission = PackageManager.PERMISSION_GRANTED ==
                                ContextCompat.checkSelfPermission(context, permissionsToRequest[0])
                    }

                    if (!hasPermission) {
                        val builder = ActionDialogBuilder(context)
                        val title: String = context.getString(R.string.app_name)
                        val description = AlsavelUtils.getLocationActivityDesc(context)

                        // MainActivity (the main shell's part) is named by its class name.
                        val intent = Intent().setClassName(context, "io.alsavel.Activity.MainActivity")
                        intent.putExtra("updateLocationPermission", true)
                        builder.create(
                            title,
                            description,
                            AlsavelUtils.createPendingActivity(context, intent)
                        )
                        builder.show()
                        return
                    }
                }
            }

            // A failing cancel is logged and swallowed, so the caller's mode switch still
            // completes.
            try {
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancel(
                    930
                )
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }

        /**
         * Synchronized so that two threads calling at once cannot each create an instance.
         */
        @Synchronized
        fun getInstance(): MdmConfiguration {
            if (mdmConfig == null) {
                mdmConfig = MdmConfiguration()
            }
            return mdmConfig!!
        }

        /**
         * Writes one flag set per property. A null property, or one without a uuid, counts as no
         * policy. Example: no property gives enabled false, uuid null and all five permission
         * flags true. A property with a uuid and isAccessAlwaysAllowed false gives
         * mdm_setting_always_mode false, while the other flags follow their own getters.
         */
        fun saveMdmSettings(propertyData: PropertyResponse.PropertyData?) {
            CryptoPreferenceManager.setBoolean("mdm_setting_enabled",
                propertyData != null && propertyData.getUuid() != null)

            CryptoPreferenceManager.setString("mdm_setting_uuid",
                if (propertyData != null && propertyData.getUuid() != null) propertyData.getUuid() else null)

            CryptoPreferenceManager.setBoolean("mdm_setting_always_mode",
                propertyData == null || propertyData.getUuid() == null || propertyData.isAccessAlwaysAllowed)

            CryptoPreferenceManager.setBoolean("mdm_setting_phone_unlocked_mode",
                propertyData == null || propertyData.getUuid() == null || propertyData.isAccessPhoneUnlocked)

            CryptoPreferenceManager.setBoolean("mdm_setting_app_open_mode",
                propertyData == null || propertyData.getUuid() == null || propertyData.isAccessAppOpen)

            CryptoPreferenceManager.setBoolean("mdm_setting_is_bluetooth_enabled",
                propertyData == null || propertyData.getUuid() == null || propertyData.isBlueButtonEnabled)

            CryptoPreferenceManager.setBoolean("mdm_setting_is_widget_enabled",
                propertyData == null || propertyData.getUuid() == null || propertyData.isWidgetEnabled)
        }

        /**
         * Sends APPWIDGET_UPDATE straight to the widget component with every id placed for it, so
         * those widgets redraw; with none placed, the id array is empty.
         */
        private fun refreshWidgets(context: Context) {
            // The widget is named by its class name.
            val widget = ComponentName(context, "io.alsavel.HomeScreenWidget")
            val intent = Intent().setComponent(widget)
            intent.action = "android.appwidget.action.APPWIDGET_UPDATE"
            intent.putExtra(
                "appWidgetIds", AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(widget)
            )

            context.sendBroadcast(intent)
        }

        /**
         * Picks the message naming the modes still allowed, testing the modes in the same order as
         * applyMdmPolicy, and returns null when no mode test matches. Example: recommended mode
         * with phone-unlock and app-open both on gives mdm_policy_phone_unlock_app_open_message.
         */
        private fun getPolicyMessage(context: Context): String? {
            var policyMessage: String? = null
            if (CryptoPreferenceManager.isRecommendedNorvaTra) {
                policyMessage = if (CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_phone_unlocked_mode")
                    && CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_app_open_mode")
                ) {
                    context.getString(R.string.mdm_policy_phone_unlock_app_open_message)
                } else if (CryptoPreferenceManager.isPreferenceEnabled(
                        "mdm_setting_phone_unlocked_mode"
                    )
                ) {
                    context.getString(R.string.mdm_policy_unlock_mode_message)
                } else {
                    context.getString(R.string.mdm_policy_app_open_message)
                }
            } else if (CryptoPreferenceManager.isUnlockRequired) {
                policyMessage = if (CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_always_mode")
                    && CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_app_open_mode")
                ) {
                    context.getString(R.string.mdm_policy_always_app_open_message)
                } else if (CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_always_mode")) {
                    context.getString(R.string.mdm_policy_always_message)
                } else {
                    context.getString(R.string.mdm_policy_app_open_message)
                }
            } else if (CryptoPreferenceManager.norvaTra.equals(
                    "apReqAppToOpen", true
                )
            ) {
                policyMessage = if (CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_always_mode")
                    && CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_phone_unlocked_mode")
                ) {
                    context.getString(R.string.mdm_policy_always_phone_unlock_message)
                } else if (CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_always_mode")) {
                    context.getString(R.string.mdm_policy_always_message)
                } else {
                    context.getString(R.string.mdm_policy_unlock_mode_message)
                }
            }

            return policyMessage
        }
    }

    /**
     * Shows nothing while "user_first_launch" is true. With isNotificationAlreadyShown, the
     * message goes to a dialog posted to the main thread 50 ms later. Otherwise, unless
     * "mdm_notification" is false, a non-empty message is posted as notification 940 on
     * "mdm_policy_channel", opening DetailAppActivity on SplashFragment.
     */
    private fun showPolicyNotification(context: Context, isNotificationAlreadyShown: Boolean) {
        val isFirstLaunch = CryptoPreferenceManager.sharedPreferences
            .getBoolean("user_first_launch", false)
        if (isFirstLaunch) {
            return
        }

        if (isNotificationAlreadyShown) {
            // The message is computed before posting, so the dialog shows the text for the mode in
            // force before applyMdmPolicy switches it.
            val policyMessage = getPolicyMessage(context)
            val runnable = Runnable { showPolicyDialog(context, policyMessage) }
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(runnable, 50)
        } else {
            if (CryptoPreferenceManager.sharedPreferences
                    .getBoolean("mdm_notification", true)
            ) {
                val policyMessage = getPolicyMessage(context)
                if (!TextUtils.isEmpty(policyMessage)) {
                    val title = context.getString(R.string.app_name)
                    val desiredIntent = Intent().setClassName(context, "io.alsavel.Activity.DetailAppActivity")
                    desiredIntent.putExtra(
                        "fragment_name",
                        SplashFragment::class.java.name
                    )

                    val pendingIntent = AlsavelUtils.createPendingActivity(context, desiredIntent)
                    val builder = NotificationBuilder(
                        context,
                        "mdm_policy_channel"
                    )
                    builder.setSmallIcon(R.drawable.ic_notification)
                    builder.setContentTitle(title)
                    builder.setContentText(policyMessage)

                    builder.setContentIntent(pendingIntent)
                    val style = NotificationBigText()
                    style.bigText(policyMessage)
                    builder.setStyle(style)
                    // Priority 1 is NotificationCompat.PRIORITY_HIGH, and defaults flag 1 is
                    // DEFAULT_SOUND.
                    builder.setPriority(1)
                    builder.setDefaults(1)
                    builder.setOngoing(false)
                    // Auto-cancel removes the notification when it is tapped, and because it is
                    // not ongoing it can be swiped away.
                    builder.setAutoCancel(true)

                    val notification = builder.build()
                    if (notification == null) {
                        throw RuntimeException("Notification should be created first")
                    }

                    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.notify(
                        940,
                        notification
                    )
                }
            }
        }
    }

    /**
     * The in-app form of the policy message (the posted runnable's branch): a dialog with the app's
     * name over the message, closed by its OK button. A null or empty message shows nothing.
     */
    private fun showPolicyDialog(context: Context, policyMessage: String?) {
        if (TextUtils.isEmpty(policyMessage)) return
        // The OK button only dismisses the dialog. When this is reached through the posted
        // runnable, it runs on the main thread.
        MessageDialog(
            context,
            { dialog, _ -> dialog.dismiss() },
            context.getString(R.string.app_name),
            policyMessage!!,
            context.getString(R.string.ok),
            null
        ).show()
    }
}
