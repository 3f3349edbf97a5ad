package playservices

import android.app.Activity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Checks that Google Play services (location, geofences, push) are usable; where the user can fix
 * it (install, update, enable), the library's own dialog asks for it.
 */
class ServiceChecker {

    fun check(activity: Activity) {
        val availability = GoogleApiAvailability.getInstance()
        val status = availability.isGooglePlayServicesAvailable(activity)
        if (status != ConnectionResult.SUCCESS && availability.isUserResolvableError(status) && !activity.isFinishing) {
            availability.getErrorDialog(activity, status, REQUEST_CODE)?.show()
        }
    }

    companion object {
        const val REQUEST_CODE = 9000

        @JvmStatic
        val instance = ServiceChecker()
    }
}
