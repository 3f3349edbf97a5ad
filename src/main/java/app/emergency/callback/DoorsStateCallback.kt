package app.emergency.callback

import android.util.Log
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import telneTra.LockdownModel
import telneTra.TelneTraModel

/**
 * The location's emergency status into the view model: hold-open is on while the hold status is
 * "open", lockdown while the lockdown status is set. Failures post their message (empty when
 * there is none) for the error layout; a 403 also goes to the message dialog.
 */
class DoorsStateCallback(val viewModel: EmergencyDoorViewModel) : LoadListener<TelneTraModel> {

    override fun onSuccess(result: TelneTraModel) {
        val status = result.data
        val holdOpen = status?.emergencyHoldStatus.equals(viewModel.emergencyDoorRepository.openAction, ignoreCase = true)
        val lockdown = status?.isEmergencyLockdown ?: false
        viewModel.emergencyStatus.value = ConsumableValue(result)
        viewModel.emergencyDoors.value = ConsumableValue(LockdownModel(true, lockdown, status?.emergencyHoldStatus))
        viewModel.holdOpenState.value = holdOpen
        viewModel.lockdownState.value = lockdown
    }

    override fun onError2(e: Throwable?) {
        viewModel.errorMessage.value = ConsumableValue(e?.localizedMessage ?: "")
        val trace = try {
            Log.getStackTraceString(e)
        } catch (ex: Exception) {
            ""
        }
        BugfenderLogger.logRemote(viewModel.tag, "getEmergencyStatus : onException -> $trace")
    }

    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.errorMessage.value = ConsumableValue(errorResponse.message ?: "")
        if (code == 403) {
            viewModel.message.value = ConsumableValue(errorResponse.message)
        }
        BugfenderLogger.logRemote(viewModel.tag, "getEmergencyStatus : onError: $code :${errorResponse.message}")
    }
}
