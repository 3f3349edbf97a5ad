/*
 * Reports the outcome of a hold-open request back into the view model. Each of the three callbacks
 * wraps a LockdownModel in a ConsumableValue and sets it on the view model. Only onSuccess marks
 * isTelneTraResponse true and carries the server's meta message. Both failure paths carry an error
 * text and also log remotely, and a 403 status additionally pushes the message to errorMessage.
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

/**
 * Results go to filteredEmergencyDoors. TelneTraDownCallback uses emergencyDoors instead, so
 * observers tell the two actions apart by stream. isOpen is echoed back in every result.
 */
class EmergencyHoldOpenCallback(
    val viewModel: EmergencyDoorViewModel,
    val isOpen: Boolean,
) : ResultCallback<Any?> {
    override fun onStatus(
        errorResponseModel: ErrorResponseModel,
        code: Int,
    ) {
        val filteredEmergencyDoors = viewModel.filteredEmergencyDoors
        val tag = viewModel.tag
        filteredEmergencyDoors.setValue(
            ConsumableValue(
                LockdownModel(
                    emergencyApiResponse = errorResponseModel.message,
                    isTelneTraResponse = false,
                    isLockedStatus = isOpen,
                ),
            ),
        )
        // Only 403 reaches errorMessage; every other status code is visible to observers only
        // through the LockdownModel set above.
        if (code == 403) {
            viewModel.errorMessage.setValue(ConsumableValue(errorResponseModel.message))
        }
        try {
            BugfenderLogger.logRemote(
                tag,
                "emergencyHoldOpen : onError: " + code + " :" + errorResponseModel.message,
            )
        } catch (unused: Exception) {
            BugfenderLogger.logRemote(tag, "emergencyHoldOpen : onError")
        }
    }

    override fun onError2(th: Throwable?) {
        viewModel.filteredEmergencyDoors.setValue(
            ConsumableValue(
                LockdownModel(
                    emergencyApiResponse = th?.localizedMessage,
                    isTelneTraResponse = false,
                    isLockedStatus = isOpen,
                ),
            ),
        )
        // Starts empty so that if getStackTraceString throws, the remote log below still sends its
        // prefix.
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
        // Any object that is not a StatusResponse, including null, makes this cast throw a
        // ClassCastException inside the callback.
        val statusResponse = obj as StatusResponse
        viewModel.filteredEmergencyDoors.setValue(
            ConsumableValue(
                LockdownModel(emergencyApiResponse = statusResponse.meta.message, isTelneTraResponse = true, isLockedStatus = isOpen),
            ),
        )
    }
}
