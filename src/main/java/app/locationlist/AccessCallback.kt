/*
 * Handles the reply to the location policy fetch that starts when a row is picked in
 * AccessFragment. Every outcome first hides the progress dialog. On success the returned user info
 * is saved. On a non-401 status or an exception, the picked location's policy is cleared and that
 * location is saved instead. In all but the 401 case the picked location then goes to the
 * fragment's listener, EventManager is refreshed, search is cleared and the dialog is dismissed,
 * so the dialog closes even when the fetch fails.
 */
package app.locationlist

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import com.google.gson.Gson
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.utils.LoadListener
import app.api3.NetworkManager

class AccessCallback(val fragment: AccessFragment, val location: UserInfo) :
    LoadListener<UserInfo> {
    override fun onSuccess(result: UserInfo) {
        val selectedLocation = result
        fragment.progressDialog.dismissSafely()
        Gson().toJson(selectedLocation)
        AccessFragment.saveLastLocation(selectedLocation)
        // The listener gets the location of the picked entry, not of the returned result.
        val locationProperty = location.location
        fragment.listener.onResult(locationProperty)
        EventManager.getInstance2(fragment.requireContext())
        EventManager.updateLocationUuid()
        fragment.clearSearch()
        fragment.dismiss()
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        fragment.progressDialog.dismissSafely()
        // A 401 only shows a toast: nothing is saved and the dialog stays open.
        if (statusCode == 401) {
            NetworkManager.showHttpErrorToast(statusCode, fragment.requireContext())
        } else {
            location.policyModel = null
            // If building or sending the remote log line throws, the stack trace goes to the local
            // log instead, and the fallback below still runs.
            try {
                BugfenderLogger.logRemote(
                    fragment.logTag,
                    "selectedLocation() -> onError-> Resp. Code:" + statusCode + " errorResponse:" + Gson().toJson(
                        errorResponse
                    )
                )
            } catch (ex: java.lang.Exception) {
                var stacktrace: String? = ""
                try {
                    stacktrace = Log.getStackTraceString(ex)
                } catch (e: java.lang.Exception) {
                }
                Utilities.logWithTag("selectedLocation() -> onError -> ", stacktrace, fragment.logTag)
            }
            AccessFragment.saveLastLocation(location)
            fragment.listener.onResult(location.location)
            EventManager.getInstance2(fragment.requireContext())
            EventManager.updateLocationUuid()
            fragment.clearSearch()
            fragment.dismiss()
        }
    }

    override fun onError2(e: Throwable?) {
        fragment.progressDialog.dismissSafely()
        // This is the same fallback as a non-401 status: the picked location is kept without a
        // policy.
        location.policyModel = null
        var stacktrace: String? = ""
        try {
            stacktrace = Log.getStackTraceString(e)
        } catch (ex: java.lang.Exception) {
        }
        BugfenderLogger.logRemote(
            fragment.logTag,
            "selectedLocation() -> onException -> $stacktrace"
        )
        AccessFragment.saveLastLocation(location)
        fragment.listener.onResult(location.location)
        EventManager.getInstance2(fragment.requireContext())
        EventManager.updateLocationUuid()
        fragment.clearSearch()
        fragment.dismiss()
    }
}
