/*
 * Implements a BLE scanner on top of a controller fetched once from c_2.f().h(), and holds at most
 * one ScanListener at a time. startScanning first sets the reader connection timeout when
 * connection parameters exist and sends a debug message to the SDK statistics logger. It then
 * reads the stored norvaTra preference: unless the value is apReqAppToOpen, it needs the Android
 * 12+ Bluetooth permissions and an idle controller before going on. Next it builds a notification
 * on the alsavel_channel_no_sound channel and hands it to the controller through h(). stopScanning
 * goes through the same controller's i().
 */
package app.ble

import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import com.selbevia.origo.api.c_2
import com.selbevia.origo.api.d_2
import com.selbevia.origo.statistics.a_2
import app.ble.trigger.i_2
import app.ble.trigger.l_2
import io.alsavel.R
import io.alsavel.core.logs.Logger
import io.alsavel.core.sdk.sdkwrapper.scanners.ScannerTypeEnum
import io.alsavel.core.utils.AlsavelUtils
import scanner.Scanner as ScanListener
import androidx.core.app.NotificationCompat

class BleScanner constructor(
        val context: Context
) : Scanner {

    /**
     * Shared by startScanning and stopScanning, so both act on the same controller instance for
     * the life of this scanner.
     */
    val scanController: d_2 = c_2.f().h()
    @JvmField
    var listener: ScanListener? = null

    override fun getType(): ScannerTypeEnum {
        return ScannerTypeEnum.BLE
    }

    /**
     * Stops the held listener before dropping it, and does nothing when no listener is held.
     */
    override fun releaseListener() {
        listener?.run {
            stop()
            listener = null
        }
    }

    /**
     * Any listener already held is stopped first, so a replaced listener never keeps running
     * alongside the new one.
     */
    override fun setListener(listener: ScanListener) {
        if (this.listener != null){
            releaseListener()
        }
        this.listener = listener
    }

    /**
     * Returns null when the package has no launch intent, and the notification built in
     * startScanning then gets a null content intent. Before the launch intent is wrapped, its
     * notification_info_dialog extra is set to true.
     */
    fun createNotificationIntent(): PendingIntent? {
        val notificationIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        notificationIntent.putExtra("notification_info_dialog", true)
        return AlsavelUtils.SystemUtils.createPendingActivity(context, notificationIntent)
    }

    override fun startScanning() {
        val controller = scanController
        val scanConfiguration = controller.b()
        // Counter updates and trap branches below are the SDK's own obfuscation, kept as they run
        val configCounter = l_2.b + 66
        val shiftedCounter = configCounter.inv() + ((configCounter and 0.inv()) shl 1)
        l_2.c = shiftedCounter % 128
        val readerConnectionParams = scanConfiguration.a.getReaderConnectionParams()
        val connectionParamsHolder: i_2?
        if (readerConnectionParams == null) {
            val current = l_2.c
            val low = current and 0x1f
            val mixed = (current xor 0x1f) or low
            val sum = (low and mixed) + (mixed or low)
            l_2.b = sum % 128
            val outlined = androidx.compose.ui.platform.c_2.a(sum, 2, l_2.b, 18, 1)
            l_2.c = outlined % 128
            if ((if (outlined % 2 == 0) 21 else 51) != 51) {
                val trap = 55 / 0
            }
            connectionParamsHolder = null
        } else {
            connectionParamsHolder = i_2(readerConnectionParams)
            l_2.b = (l_2.c + 72 - 1) % 128
        }
        val apiInstance = c_2.f()
        val params = connectionParamsHolder
        i_2.b = (i_2.c + 104 - 1) % 128
        // readerParams is null whenever the configuration gave no connection parameters, so both
        // the timeout read here and the write below are skipped in that case.
        val readerParams = params?.a
        readerParams?.getConnectionTimeout()
        val paramsCounter = i_2.c
        i_2.b = ((paramsCounter and 0x35) + (paramsCounter or 0x35)) % 128
        c_2.t = (c_2.u + 65) % 128
        val statistics = apiInstance.f
        a_2.o = (a_2.p + 35) % 128
        val capsMode = TextUtils.getCapsMode("", 0, 0) - 319489837
        val priority = (((Process.getThreadPriority(0) + 20) shr 6) + 97).toShort()
        val fadeDuration = (ViewConfiguration.getScrollBarFadeDuration() shr 16) - 264714307
        val doubleTapTimeout = (ViewConfiguration.getDoubleTapTimeout() shr 16) - 27
        val blue = Color.blue(0).toByte()
        val decoded = arrayOfNulls<Any>(1)
        // a_2.j fills decoded[0], which is cast to String, interned and passed with 5000 to the
        // statistics debug logger. This happens outside the try below, so a failure here
        // propagates to the caller.
        a_2.j(capsMode, priority, fadeDuration, doubleTapTimeout, blue, decoded)
        val message = (decoded[0] as java.lang.String).intern()
        statistics.a.debug(message, 5000)
        val statisticsCounter = a_2.o + 31
        a_2.p = statisticsCounter % 128
        if ((if (statisticsCounter % 2 == 0) 57 else 72) != 72) {
            val trap = 58 / 0
        }
        c_2.u = (c_2.t + 25) % 128
        val holderCounter = i_2.b
        i_2.c = ((holderCounter and 0x75) + (holderCounter or 0x75)) % 128
        // When connection parameters exist, the reader connection timeout is set to 5000 before
        // any preference or permission check. It stays set even if the steps below return early or throw.
        readerParams?.setConnectionTimeout(5000)
        val timeoutCounter = i_2.c + 95
        i_2.b = timeoutCounter % 128
        if ((if (timeoutCounter % 2 != 0) 8 else 51) == 8) {
            val trap = 84 / 0
        }

        // From here on, a failure reading preferences, building the notification or inside
        // controller.h is reported as FOREGROUND_SERVICE_EXCEPTION with the original message, and
        // startScanning returns normally.
        try {
            val preferences = CryptoPreferenceManager.sharedPreferences
            // apRecommended is the default when norvaTra is unset. Any value other than
            // apReqAppToOpen, ignoring case, takes the checked path below.
            val apPreference = preferences.getString("norvaTra", "apRecommended")!!

            val isApRequired = apPreference.equals("apReqAppToOpen", ignoreCase = true)
            // The permission and already-scanning checks run only on this path. With
            // apReqAppToOpen set, the notification is built and handed over without them.
            if (!isApRequired) {
                var hasPermissions = true
                // Below API 31 no runtime Bluetooth permission is checked and hasPermissions stays
                // true. From 31 on, the first permission whose check is not 0 ends the loop, and
                // the method then returns without logging.
                if (Build.VERSION.SDK_INT >= 31) {
                    val permissions = arrayOf(
                            "android.permission.BLUETOOTH_SCAN",
                            "android.permission.BLUETOOTH_CONNECT",
                            "android.permission.BLUETOOTH_ADVERTISE"
                    )
                    for (permission in permissions) {
                        if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                            hasPermissions = false
                            break
                        }
                    }
                }
                if (!hasPermissions) {
                    return
                }
                // If the controller reports it is already scanning, this logs and returns before a
                // second notification is built.
                if (controller.e()) {
                    BugfenderLogger.log("BleScanner", "HID Ble scanning foreground Scanning already scanning")
                    return
                }
            }

            val text = context.getString(R.string.alsavel_running_background_message)
            val notificationIntent = createNotificationIntent()
            val contentView = RemoteViews(context.packageName, R.layout.layout_notification_foreground_service)
            val builder = NotificationCompat.Builder(context, "alsavel_channel_no_sound")
            builder.setSmallIcon(R.drawable.ic_unlock_notification)
            builder.setContentTitle(text)
            builder.setContentIntent(notificationIntent)
            builder.a(0, context.getString(R.string.hide), notificationIntent)
            builder.j = -2
            // The start messages below are logged only after this call returns, so nothing is
            // logged when building or handing over the notification throws.
            controller.h(builder.build())
            if (isApRequired) {
                BugfenderLogger.log("BleScanner", "HID Ble scanning start Scanning")
            } else {
                BugfenderLogger.log("BleScanner", "HID Ble scanning start foreground Scanning")
            }
        } catch (ex: java.lang.Exception) {
            Logger.logException(java.lang.Exception("FOREGROUND_SERVICE_EXCEPTION : ${ex.message}"))
        }
    }

    /**
     * Stops through the controller whether or not startScanning got past its checks. The listener
     * stays in place until releaseListener or setListener drops it.
     */
    override fun stopScanning() {
        scanController.i()
        Logger.logInfo("BleScanner", "HID Ble scanning was stopped")
    }
}
