package playservices

import android.app.Activity
import android.app.Dialog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Checks that Google Play services (location, geofences, push) are usable; where the user can fix
 * it (install, update, enable), the library's own dialog asks for it, once while it is up.
 */
class ServiceChecker {

    private var dialog: Dialog? = null

    fun check(activity: Activity) {
        if (dialog?.isShowing == true && dialog?.ownerActivity === activity) return
        val availability = GoogleApiAvailability.getInstance()
        val status = availability.isGooglePlayServicesAvailable(activity)
        if (status != ConnectionResult.SUCCESS && availability.isUserResolvableError(status) && !activity.isFinishing) {
            dialog = availability.getErrorDialog(activity, status, REQUEST_CODE)?.apply { setOwnerActivity(activity); show() }
        }
    }

    companion object {
        const val REQUEST_CODE = 9000

        @JvmStatic
        val instance = ServiceChecker()
    }
}
