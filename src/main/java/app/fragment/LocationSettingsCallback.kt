package app.fragment

import androidx.activity.result.IntentSenderRequest
import app.log.BugfenderLogger
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import device.status.DeviceStateMonitor
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.location.LocationSettingsResponse

/**
 * LocationSettingsCallback
 *
 * Listens for device status changes and for the result of the location settings check
 * started by [LocationOnFragment].
 */
class LocationSettingsCallback(
    val fragment: LocationOnFragment
) : DeviceStateMonitor.Listener, OnCompleteListener<LocationSettingsResponse> {

    /**
     * Called when the watched device status changes; re-checks permissions and navigates if appropriate.
     */
    override fun onStateChanged() {
        fragment.navigateIfPermitted()
    }

    /**
     * Called when location settings request completes.
     */
    override fun onComplete(locationSettingsResponseTask: Task<LocationSettingsResponse>) {
        try {
            // getResult with ApiException rethrows a failed check as that type so the catch below
            // can read its status. Success means the settings already satisfy the request, so it
            // is only logged.
            val location = locationSettingsResponseTask.getResult(ApiException::class.java)
            BugfenderLogger.log(LocationOnFragment::class.java.simpleName, location.toString())
        } catch (e: ApiException) {
            // Only for RESOLUTION_REQUIRED (6), attempt to resolve.
            if (e.statusCode == 6) {
                try {
                    // Launching the resolution needs a host activity. Without one nothing is
                    // shown, and the screen waits for the next resume or status change.
                    if (e is ResolvableApiException && fragment.getActivity() != null) {
                        val request = IntentSenderRequest.Builder(e.resolution.intentSender).build()
                        fragment.settingsResolutionLauncher.launch(request)
                    }
                } catch (e: Exception) {
                    // The resolution could not be launched; ignore.
                }
            }
        }
    }
}
