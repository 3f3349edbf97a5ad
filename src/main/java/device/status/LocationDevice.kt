/*
 * Reports whether location works as a device check. GPS must be switched on, and the permission
 * rule must pass. isEnabled combines the two checks, and requestEnable does nothing.
 */
package device.status

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.security.crypto.EncryptedSharedPreferences
import app.prefs.CryptoPreferenceManager
import io.alsavel.R
import io.alsavel.core.logs.Logger
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import androidx.core.content.ContextCompat

class LocationDevice(val context: Context) : DeviceCheck {

    override fun isSupported(): Boolean = true

    override fun requestEnable() {
    }

    override fun checkEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Any exception here is logged and the provider counts as off.
        try {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
            Logger.logException(ex)
        }
        return false
    }

    override fun hasPermissions(): Boolean {
        // Before Android Q there is no separate background location permission, so this step
        // passes.
        val hasNeededPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }

        // Without background location the check only passes when access requires the app to be open
        if (!hasNeededPermissions) {
            val securePreferences: EncryptedSharedPreferences = CryptoPreferenceManager.sharedPreferences
            // A missing entry reads as "apRecommended", so without background permission the check
            // fails.
            val appPriority = securePreferences.getString("norvaTra", "apRecommended")!!
            // The comparison ignores case.
            if (!appPriority.equals("apReqAppToOpen", true)) {
                return false
            }
        }
        return true
    }

    override fun getName(): String =
        context.getString(R.string.location_string)

    override fun getType(): DeviceTypeEnum =
        DeviceTypeEnum.LOCATION

    override fun isEnabled(): Boolean {
        // The permission check is skipped when GPS is off, because && short-circuits.
        return checkEnabled() && hasPermissions()
    }
}
