/*
 * Reports the result of a telneTra down-door request into the view model's emergencyDoors stream.
 * It mirrors the hold-open callback: every outcome becomes a LockdownModel carrying the isOpen
 * flag it was built with. onSuccess sets isTelneTraResponse true and passes the server meta
 * message. The status and throwable paths set it false and log remotely, and a 403 also fills
 * errorMessage.
 */
package app.emergency2

import android.util.Log
import app.error.ErrorResponseModel
import app.error.StatusResponse
import app.log.BugfenderLogger
import telneTra.LockdownModel
import io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback

class TelneTraDownCallback(
    val viewModel: EmergencyDoorViewModel,
    val isOpen: Boolean,
) : ResultCallback<Any?> {
    override fun onStatus(
        errorResponseModel: ErrorResponseModel,
        code: Int,
    ) {
        val emergencyDoors = viewModel.emergencyDoors
        val tag = viewModel.tag
        // The LockdownModel is set before the 403 check and the logging, so observers get the
        // error response even if logging fails.
        emergencyDoors.setValue(
            ConsumableValue(
                LockdownModel(emergencyApiResponse = errorResponseModel.message, isTelneTraResponse = false, isLockedStatus = isOpen),
            ),
        )
        // Only status 403 also reaches errorMessage; other codes are seen only through the
        // LockdownModel.
        if (code == 403) {
            viewModel.errorMessage.setValue(ConsumableValue(errorResponseModel.message))
        }
        try {
            BugfenderLogger.logRemote(
                tag,
                "telneTraDownDoor : onError: " + code + " :" + errorResponseModel.message,
            )
        } catch (unused: Exception) {
            BugfenderLogger.logRemote(tag, "telneTraDownDoor : onError")
        }
    }

    override fun onError2(th: Throwable?) {
        // th may be null, in which case emergencyApiResponse is null rather than a message.
        viewModel.emergencyDoors.setValue(
            ConsumableValue(
                LockdownModel(emergencyApiResponse = th?.localizedMessage, isTelneTraResponse = false, isLockedStatus = isOpen),
            ),
        )
        // Left empty if getStackTraceString throws, so the remote log still goes out.
        var str = ""
        try {
            str = Log.getStackTraceString(th)
        } catch (unused: Exception) {
        }
        BugfenderLogger.logRemote(
            viewModel.tag,
            "getMyLocationList : onException -> " + str,
        )
    }

    override fun onSuccess(obj: Any?) {
        // The cast throws for null or any type other than StatusResponse.
        val statusResponse = obj as StatusResponse
        viewModel.emergencyDoors.setValue(
            ConsumableValue(
                LockdownModel(emergencyApiResponse = statusResponse.meta.message, isTelneTraResponse = true, isLockedStatus = isOpen),
            ),
        )
    }
}
