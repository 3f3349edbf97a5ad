/*
 * Android helpers grouped in SystemUtils: package and version lookups that report failures to
 * Crashlytics and the remote logger and then return fixed fallback values, system-bar hiding and
 * showing split by API level, and Bluetooth and network checks. The UI helpers cover app bar
 * elevation, fragment results, a dialog shown under one tag, and profile initials read from a user
 * record stored as JSON in CryptoPreferenceManager's shared preferences. The outer class also
 * declares a shared date format and the callback interface that the date and time picker listeners
 * use to return their Calendar.
 */
package io.alsavel.core.utils

import android.app.Activity
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dl.RevertPlanDialog
import io.alsavel.R
import io.alsavel.core.user.model.UserModel
import io.alsavel.core.widget.AlsavelTextView
import app.adapters.InflateGsonHelper
import app.log.BugfenderLogger as AppLogger
import app.prefs.CryptoPreferenceManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AlsavelUtils {
    object SystemUtils {

        /**
         * Uses ", " as separator with no brackets; an empty list gives an empty string, and null
         * elements are printed as "null".
         */
        fun joinWithCommas(list: ArrayList<*>): String {
            return list.joinToString(", ")
        }

        /**
         * Request code 0 means a later call with an equal intent (extras are ignored in that
         * comparison) gets the same PendingIntent, whose extras FLAG_UPDATE_CURRENT replaces with
         * the new ones.
         */
        fun createPendingActivity(context: Context, intent: Intent): PendingIntent? {
            return PendingIntent.getActivity(
                context, 0, intent
                , PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        // to avoid NullPointerException use this method
        fun emptyIfBlank(str: String?): String {
            // Only null and the zero-length string map to ""; a string of spaces such as "  " is
            // returned unchanged because TextUtils.isEmpty does not trim.
            return if (str == null || TextUtils.isEmpty(str)) {
                ""
            } else {
                str
            }
        }

        /**
         * Looks up the PackageInfo for context.packageName and returns its name; if any exception
         * is thrown, it is reported and the fixed fallback name is returned instead.
         */
        fun getPackageName(context: Context): String = try {
            context.packageManager.getPackageInfo(context.packageName, 0).packageName
        } catch (ex: Exception) {
            // Record the error in the remote logger
            FirebaseCrashlytics.getInstance().recordException(ex)
            AppLogger.logRemote("AppLogger", ex.message)
            "io.alsavel.core"
        }

        fun getLocationActivityDesc(context: Context): String {
            return context.getString(R.string.location_activity_desc)
        }

        /**
         * From API 28 the long version code is narrowed to Int, keeping only its low 32 bits;
         * older APIs read the deprecated int field. Any failure is reported and the fixed fallback
         * code is returned.
         */
        fun getVersionCode(context: Context): Int = try {
            val packageInfo = context.packageManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.getPackageInfo(context.packageName, 0).longVersionCode.toInt()
            } else {
                packageInfo.getPackageInfo(context.packageName, 0).versionCode
            }
        } catch (ex: Exception) {
            // Record the error in the remote logger
            FirebaseCrashlytics.getInstance().recordException(ex)
            AppLogger.logRemote("AppLogger", ex.message)
            374
        }

        fun getVersionName(context: Context): String = try {
            // The !! turns a null versionName into a NullPointerException, which the catch below
            // treats like a lookup failure and answers with the fixed fallback name.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
        } catch (ex: Exception) {
            // Record the error in the remote logger
            FirebaseCrashlytics.getInstance().recordException(ex)
            AppLogger.logRemote("AppLogger", ex.message)
            "3.13.3"
        }

        /**
         * On API 30 and later a null insets controller leaves the bars as they are; older APIs use
         * immersive-sticky flags, so a swipe brings the bars back only briefly.
         */
        fun hideSystemBars(activity: FragmentActivity) {
            val decorView = activity.window.decorView

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Hide both the status bar and the navigation bar
                decorView.windowInsetsController?.hide(
                    android.view.WindowInsets.Type.statusBars() or android.view.WindowInsets.Type.navigationBars()
                )
            } else {
                @Suppress("DEPRECATION")
                decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        )
            }
        }

        /**
         * Evaluated on each read; true from API 31.
         */
        val isAndroid12OrLater: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

        // check emulator is used or no
        val isEmulator: Boolean
            get() = Build.BRAND.startsWith(
                "generic"
            ) && Build.DEVICE.startsWith("generic") ||
                    Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                    || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                    || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER
                .contains("Genymotion") || Build.PRODUCT.contains("sdk_google") || Build.PRODUCT.contains(
                "google_sdk"
            )
                    || Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("sdk_x86") || Build.PRODUCT.contains(
                "vbox86p"
            )
                    || Build.PRODUCT.contains("emulator") || Build.PRODUCT.contains("simulator")

        /**
         * getDefaultAdapter returns null on devices without Bluetooth, and the safe call with ==
         * true turns that into false.
         */
        fun isBluetoothEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

        // check internet connection is available or not
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // With no active network, or no capabilities for it, the method returns false before
            // checking any transport.
            val network = connectivityManager.activeNetwork ?: return false
            val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false

            // Counts only Wi-Fi, cellular, ethernet and Bluetooth transports, and each only when
            // the system has validated internet access on it, so a Wi-Fi network behind an
            // unpassed captive portal returns false.
            return when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                    activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                    activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                    activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ->
                    activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

                else -> false
            }
        }


        // set custom elevation for appbarlayout
        fun setAppBarElevation(activity: Activity, appBarLayout: AppBarLayout, dpValue: Float) {
            // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits; in dark mode the
            // elevation is left untouched, so any value set earlier stays.
            val isDarkMode = (activity.resources.configuration.uiMode
                    and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
            if (!isDarkMode) {
                // View elevation is in pixels and dpValue is assigned without conversion, so the
                // caller supplies the final pixel value.
                appBarLayout.elevation = dpValue
            }
        }

        /**
         * Only a listener registered for requestKey on this same activity FragmentManager receives
         * the bundle; if none is registered yet, the manager keeps the latest result for the next
         * one that is.
         */
        fun sendFragmentResult(
            activity: FragmentActivity, requestKey: String,
            bundle: Bundle
        ) {
            val fManager = activity.supportFragmentManager // Use activity context
            fManager.setFragmentResult(requestKey, bundle)
        }

        // set initials of user in profile icon
        fun setProfileInitials(defaultProfileView: AlsavelTextView) {
            // A missing key or empty value leaves userModel null, so the view falls through to
            // "--".
            val userData = CryptoPreferenceManager.sharedPreferences.getString("user_detail", null)
            var userModel: UserModel? = null
            if (!TextUtils.isEmpty(userData)) {
                userModel = InflateGsonHelper.fromJson(UserModel::class.java, userData!!)
            }
            val username: String? = userModel?.name
            if (!TextUtils.isEmpty(username)) {
                // Splits on runs of whitespace and takes the first letter of the first two words:
                // "Ana Maria Lopez" gives "A M", while "Ana" alone gives "A " with a trailing
                // space, because the format below always inserts the separator.
                val str = username!!.split("\\s+".toRegex()).toTypedArray()
                var initialsF = ""
                var initialsL = ""
                // Leading whitespace, as in " Ana", makes the first token empty, so str[0][0]
                // throws StringIndexOutOfBoundsException; that exception is an
                // IndexOutOfBoundsException, so it is caught below, reported, and the view shows
                // "--".
                try {
                    initialsF = str[0][0].toString()
                    if (str.size > 1) {
                        initialsL = str[1][0].toString()
                    }
                } catch (ex: NullPointerException) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    AppLogger.logRemote("AppLogger", ex.message)
                    defaultProfileView.text = "--"
                    return
                } catch (ex: IndexOutOfBoundsException) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    AppLogger.logRemote("AppLogger", ex.message)
                    defaultProfileView.text = "--"
                    return
                }
                val userNameInitials = String.format("%s %s", initialsF, initialsL)
                defaultProfileView.text = userNameInitials
            } else {
                defaultProfileView.text = "--"
            }
        }

        /**
         * Shows the dialog only when no fragment tagged "revert_plan_dialog" is already in the
         * manager. show commits the transaction, and any exception from that, such as a commit
         * after state is saved, is reported rather than thrown.
         */
        fun showRevertPlanDialog(
            activity: FragmentActivity,
            dialogFragment: RevertPlanDialog
        ) {
            try {
                val existingDialog =
                    activity.supportFragmentManager.findFragmentByTag("revert_plan_dialog")

                if (existingDialog == null) {

                    dialogFragment.show(
                        activity.supportFragmentManager
                            .beginTransaction(), "revert_plan_dialog"
                    )
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                AppLogger.logRemote("AppLogger", e.message)
            }
        }

        fun showSystemBars(activity: FragmentActivity) {
            val decorView = activity.window.decorView

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Show both the status bar and the navigation bar
                decorView.windowInsetsController?.show(
                    android.view.WindowInsets.Type.statusBars() or android.view.WindowInsets.Type.navigationBars()
                )
            } else {
                @Suppress("DEPRECATION")
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }

            // On every API level this then sets the status bar to only_black and resets
            // systemUiVisibility to SYSTEM_UI_FLAG_VISIBLE, which also clears any other visibility
            // flags set earlier on the decor view.
            activity.window.statusBarColor = activity.getColor(R.color.only_black)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    /**
     * Receives the Calendar once both the date and the time have been chosen; TimePickerListener
     * invokes it.
     */
    interface CalendarCallback {
        fun onCalendarSet(calendar: Calendar)
    }

    companion object {
        /**
         * A 12-hour pattern with an AM/PM marker, so hour 14 is written as 02 followed by PM;
         * Locale.US keeps the marker in English whatever the device locale.
         */
        val dateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US)
    }
}
