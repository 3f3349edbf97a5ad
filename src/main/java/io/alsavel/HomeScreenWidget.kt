/*
 * Drives a home-screen widget whose button tries to open the closest lock. onUpdate builds
 * RemoteViews for each widget instance: it shows or hides the container by access-provider label,
 * picks an enabled or disabled icon from an MDM flag, and wires the button to a
 * "lock_action_click" broadcast aimed back at this provider. onReceive handles that broadcast by
 * running checks in a fixed order: saved login flag, at least one mobile key, widget enabled by
 * MDM, and Bluetooth and location state. The first failing check shows a toast and stops. Only
 * when all pass is a ClosestLockTrigger applied, and remote config is refetched after every click
 * attempt.
 */
package io.alsavel

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import app.eventbus.ToastDispatcher
import com.selbevia.origo.api.OrigoMobileKeysException
import io.alsavel.core.sdk.MobileAccessProvider
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import app.remoteconfig.RemoteConfigManager
import app.lock.trigger.ClosestLockTrigger

/**
 * Implementation of App Widget functionality.
 */
class HomeScreenWidget : AppWidgetProvider() {
    /**
     * This is the remote-log tag used when a click attempt throws.
     */
    val tag = "HomeScreenWidget"
    override fun onReceive(context: Context, intent: Intent?) {
        // Broadcasts with other actions fall through to AppWidgetProvider.onReceive at the end. A
        // click that stops at a check below returns early and skips that call, though the finally
        // block still runs.
        if (intent != null && intent.action != null) {
            if (intent.action.equals("lock_action_click", ignoreCase = true)) {
                try {
                    val preferenceSaved = isPreferenceSaved()
                    if (!preferenceSaved) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.widget_login_message),
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }

                    val manager = SdkManager.getInstance()
                    // A mobile-keys exception from the listing is logged remotely and counts as
                    // having no keys, so the user sees the no-keys toast.
                    val isHavingValidKeys: Boolean = try {
                        !manager.getMobileKeys().listMobileKeys().isEmpty()
                    } catch (e: OrigoMobileKeysException) {
                        BugfenderLogger.logRemote(
                            "SdkManager",
                            "isHaveValidKeys - in catch" + e.causeMessage
                        )
                        false
                    }
                    if (isHavingValidKeys == false) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.no_keys_widget),
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }

                    // The flag defaults to false, so a device that never received this MDM setting
                    // cannot unlock from the widget.
                    val isWidgetsEnabledByMdm =
                        CryptoPreferenceManager.sharedPreferences
                            .getBoolean("mdm_setting_is_widget_enabled", false)
                    if (isWidgetsEnabledByMdm == false) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.widget_button_disabled),
                            Toast.LENGTH_LONG
                        )
                            .show()
                        return
                    }

                    val deviceCheckResults = SdkManager.getDeviceManager().disabledChecks
                    // The trigger is reached only when isDisabledOfType(BLUETOOTH) and
                    // isEnabledOfType(LOCATION) both return true. Otherwise a warning built from
                    // the device manager's disabledChecks is shown.
                    if (!SdkManager.getDeviceManager()
                            .isDisabledOfType(DeviceTypeEnum.BLUETOOTH)
                        || !SdkManager.getDeviceManager()
                            .isEnabledOfType(DeviceTypeEnum.LOCATION)
                    ) {
                        var pushMessage = ToastDispatcher(context, deviceCheckResults)
                            .buildDeviceWarning()

                        // These replacements match exact strings only. For example, a text
                        // starting "NFC, Bluetooth" becomes "Bluetooth", while a localized NFC
                        // wording stays untouched.
                        pushMessage = pushMessage.replace(
                            context.getString(R.string.disabled_tap_to_see_more),
                            context.getString(R.string.disabled)
                        )
                        pushMessage = pushMessage.replace("NFC and", "")
                        pushMessage = pushMessage.replace("NFC, ", "")
                        Toast.makeText(context, pushMessage, Toast.LENGTH_LONG).show()
                        return
                    }

                    // The trigger is registered with the SDK before openInRangeReader is called on
                    // it. A false result shows no toast at all.
                    val trigger = ClosestLockTrigger()
                    SdkManager.getInstance(context).addAndApplyTrigger(trigger)
                    if (trigger.openInRangeReader()) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.door_access_granted),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Throwable) {
                    // Any throwable from the checks or the SDK ends here and is logged remotely,
                    // not rethrown. If building the trace itself fails, an empty trace is logged.
                    var stackTrace = ""
                    try {
                        stackTrace = Log.getStackTraceString(e)
                    } catch (ignored: Exception) {
                        // fall back to an empty stack trace
                    }
                    BugfenderLogger.logRemote(
                        tag, "onReceive -> " + stackTrace
                    )
                } finally {
                    // This runs after every handled click, including the early returns above.
                    RemoteConfigManager.getInstance().fetchRemoteConfig(context, false)
                }
            }
        }
        super.onReceive(context, intent)
    }

    /**
     * This returns false when the key was never written.
     */
    private fun isPreferenceSaved(): Boolean {
        return CryptoPreferenceManager.sharedPreferences
            .getBoolean("preference_saved", false)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Every instance gets views built by the same rules and the same broadcast PendingIntent.
        for (appWidgetId in appWidgetIds) {
            val views =
                RemoteViews(context.packageName, R.layout.home_screen_widget)

            // The stored label is compared with enum names. A label matching neither HID nor
            // RENSATRO leaves the container at its layout default visibility.
            if (CryptoPreferenceManager.getAccessProviderLabel() == MobileAccessProvider.HID.name) {
                views.setViewVisibility(R.id.containerWidget, View.VISIBLE)
                if (CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_is_widget_enabled")) {
                    views.setImageViewResource(R.id.appwidget_button, R.drawable.widget_icon)
                } else {
                    views.setImageViewResource(
                        R.id.appwidget_button,
                        R.drawable.ic_unlock_disabled_key
                    )
                }
            } else if (CryptoPreferenceManager.getAccessProviderLabel() == MobileAccessProvider.RENSATRO.name) {
                views.setViewVisibility(R.id.containerWidget, View.GONE)
            }

            // Request code 0 with the same explicit intent yields one shared PendingIntent.
            // FLAG_UPDATE_CURRENT reuses it, and FLAG_IMMUTABLE stops the host from filling in the
            // intent.
            val intent = Intent(context, HomeScreenWidget::class.java)
            intent.action = "lock_action_click"
            //Set the receiver for the broadcast event
            views.setOnClickPendingIntent(
                R.id.appwidget_button,
                PendingIntent.getBroadcast(
                    context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            // None of the changes above appear on the home screen until this call.
            appWidgetManager.updateAppWidget(appWidgetId, views)

        }
    }

    override fun onEnabled(context: Context?) {
    }

    override fun onDisabled(context: Context?) {
    }
}
