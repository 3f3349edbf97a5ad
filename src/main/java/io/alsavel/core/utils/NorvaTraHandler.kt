/*
 * Turns the stored norvaTra preference into scanning behaviour for opening triggers and the HCE
 * scanner. The constructor builds a screen receiver, a user-present receiver and a foreground
 * notifier on the application context. registerReceivers attaches all three and then calls
 * applyNorvaTra. applyNorvaTra reads the mode on every call: apReqUnlock lets triggers and HCE
 * work only while the screen is interactive and the keyguard is unlocked, apReqAppToOpen scans
 * according to appOpenPending, and apRecommended always scans and detaches the receivers through
 * unregisterReceivers.
 */
package io.alsavel.core.utils

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager
import app.ble.trigger.OpeningTriggerController
import app.ble.trigger.TapTriggerHandler
import app.prefs.CryptoPreferenceManager
import application.MobileApplication
import receivers.ScreenReceiver
import receivers.UserPresentReceiver
import io.alsavel.core.logs.Logger
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.sdk.receiver.ForegroundBackgroundNotifier
import io.alsavel.core.sdk.sdkwrapper.scanners.ScannerTypeEnum

/**
 * Implements the three listener interfaces so the receivers and notifier built in init can call
 * back into this object.
 */
class NorvaTraHandler(context: Context?) : UserPresentReceiver.Listener,
    ScreenReceiver.Listener, ForegroundBackgroundNotifier.ForegroundListener {
    val screenReceiver: ScreenReceiver
    val userPresentReceiver: UserPresentReceiver
    val foregroundNotifier: ForegroundBackgroundNotifier
    /**
     * Read only in the apReqAppToOpen mode, where it becomes the scan-enabled flag; it starts
     * false, so that mode scans nothing until it is set.
     */
    var appOpenPending = false
    fun applyNorvaTra() {
        // A missing key falls back to apRecommended; a stored value matching none of the three
        // branches changes nothing.
        when (CryptoPreferenceManager.sharedPreferences.getString("norvaTra", "apRecommended")!!) {
            "apReqUnlock" -> {
                SdkManager.getInstance()
                val screenContext = screenReceiver.context!!
                // A missing power service or any exception gives false, so the screen then counts
                // as off.
                val screenOn = try {
                    if (screenContext.getSystemService(Context.POWER_SERVICE) != null) {
                        (screenContext.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    false
                }
                val userPresentContext = userPresentReceiver.context!!
                // A missing keyguard service or any exception gives false, meaning the device
                // counts as not locked.
                val deviceLocked = try {
                    if (userPresentContext.getSystemService(Context.KEYGUARD_SERVICE) != null) {
                        (userPresentContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    false
                }
                val deviceUnlocked = !deviceLocked
                // Both conditions must hold: for example, screen on but keyguard locked gives
                // false, so the triggers are switched off and HCE is disabled below.
                val ok2Open = (screenOn && deviceUnlocked)

                // Each object in the list from this chained call is checked against both types, so
                // an object that is both gets both updates.
                com.selbevia.origo.api.c_2.f().h().b().a().s().forEach {
                    if (it is OpeningTriggerController) {
                        // With twistAndGo stored false, the OpeningTriggerController keeps
                        // whatever state it already had; the default is true.
                        if (CryptoPreferenceManager.sharedPreferences.getBoolean("twistAndGo", true)) {
                            it.isTriggerEnabled = ok2Open
                        }
                    }
                    if (it is TapTriggerHandler) {
                        it.isTriggerEnabled = ok2Open
                    }
                }
                // HCE follows ok2Open on every call, so a later call with the screen on and the
                // device unlocked re-enables it.
                if (ok2Open) {
                    SdkManager.scannerController.enableScanner(ScannerTypeEnum.HCE)
                } else {
                    SdkManager.scannerController.disableScanner(ScannerTypeEnum.HCE)
                }
            }
            "apReqAppToOpen" -> {
                SdkManager.getInstance()
                SdkManager.setScanEnabled(appOpenPending)
            }
            "apRecommended" -> {
                SdkManager.getInstance()
                // Scanning is turned on unconditionally here, and the scan settings are refreshed
                // after it.
                SdkManager.setScanEnabled(true)
                SdkManager.getInstance()
                SdkManager.updateScanSettings()
                // This mode never reads the screen or lock state, so the receivers and the
                // lifecycle callbacks are detached.
                unregisterReceivers()
            }
        }
    }

    fun unregisterReceivers() {
        if (userPresentReceiver != null && screenReceiver != null && foregroundNotifier != null) {
            // Each detach sits in its own try, so a failure in one still lets the others run. The
            // screen receiver's block catches only IllegalArgumentException.
            try {
                if (userPresentReceiver.isRegistered) {
                    val context = userPresentReceiver.context!!
                    context.unregisterReceiver(userPresentReceiver)
                    // Clearing the flag keeps registerReceivers from unregistering this receiver a
                    // second time.
                    userPresentReceiver.isRegistered = false
                }
            } catch (e: Exception) {
                Logger.logException(e)
            }
            try {
                if (screenReceiver.isRegistered) {
                    val context = screenReceiver.context!!
                    context.unregisterReceiver(screenReceiver)
                    screenReceiver.isRegistered = false
                }
            } catch (e: IllegalArgumentException) {
                Logger.logException(e)
            }
            try {
                val application = foregroundNotifier.application!!
                application.unregisterActivityLifecycleCallbacks(foregroundNotifier)
            } catch (e: java.lang.Exception) {
                Logger.logException(e)
            }
        }
    }

    fun registerReceivers() {
        // Unregisters first so the same receiver is not registered twice; isRegistered stays true
        // and is set again below.
        if (userPresentReceiver.isRegistered) {
            val context = userPresentReceiver.context!!
            context.unregisterReceiver(userPresentReceiver)
        }
        // Context.RECEIVER_NOT_EXPORTED exists only from API 33 (TIRAMISU), so older versions use
        // the two-argument registerReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val userPresentIntentFilter = IntentFilter()
            userPresentIntentFilter.addAction(Intent.ACTION_USER_PRESENT)

            val context = userPresentReceiver.context!!
            context.registerReceiver(userPresentReceiver, userPresentIntentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            IntentFilter().also {
                it.addAction(Intent.ACTION_USER_PRESENT)

                val context = userPresentReceiver.context!!
                context.registerReceiver(userPresentReceiver, it)
            }
        }
        userPresentReceiver.isRegistered = true

        if (screenReceiver.isRegistered) {
            val context = screenReceiver.context!!
            context.unregisterReceiver(screenReceiver)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val screenReceiverIntentFilter = IntentFilter()
            screenReceiverIntentFilter.addAction(Intent.ACTION_SCREEN_ON)
            screenReceiverIntentFilter.addAction(Intent.ACTION_SCREEN_OFF)

            val context = screenReceiver.context!!
            context.registerReceiver(screenReceiver, screenReceiverIntentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            IntentFilter().also {
                it.addAction(Intent.ACTION_SCREEN_ON)
                it.addAction(Intent.ACTION_SCREEN_OFF)

                val context = screenReceiver.context!!
                context.registerReceiver(screenReceiver, it)
            }
        }
        screenReceiver.isRegistered = true
        // Removing before adding leaves a single callback registration, however many times this
        // method runs.
        foregroundNotifier.application!!.unregisterActivityLifecycleCallbacks(foregroundNotifier)
        foregroundNotifier.application!!.registerActivityLifecycleCallbacks(foregroundNotifier)
        // Applies the mode at once; with apRecommended stored, this call detaches the three
        // helpers that were just attached.
        applyNorvaTra()
    }
    init {
        // The context must be non-null and its application context a MobileApplication. Otherwise
        // this throws NullPointerException or ClassCastException. All three helpers get the
        // application context.
        val alsavelApplication = context!!.applicationContext as MobileApplication
        screenReceiver = ScreenReceiver(this, alsavelApplication)
        userPresentReceiver = UserPresentReceiver(this, alsavelApplication)
        foregroundNotifier = ForegroundBackgroundNotifier(this, alsavelApplication)
    }
}
