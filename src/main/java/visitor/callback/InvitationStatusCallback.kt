/*
 * Handles the result of the invitation-status lookup for AddVisitorViewModel. Error statuses are
 * routed by code and then logged remotely, while exceptions are only logged locally and change no
 * view-model field. A successful response is published to invitationStatus, wrapped in
 * ConsumableValue, only when its data is non-empty. None of these handlers reads or changes
 * isAddingVisitor.
 */
package visitor.callback

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.filter.InvitationStatusResponse
import app.log.BugfenderLogger
import io.alsavel.admin.visitorManagement.addVisitor.viewModel.AddVisitorViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class InvitationStatusCallback(val viewModel: AddVisitorViewModel) : LoadListener<InvitationStatusResponse> {

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        // A 403 goes only to permissionError, and any other status only to errorMessage.
        if (status == 403) viewModel.permissionError.value = ConsumableValue(errorResponse.message) else viewModel.errorMessage.value =
            errorResponse.message
        // If the detailed log call throws, a fixed line is sent instead.
        try {
            BugfenderLogger.logRemote(
                viewModel.tag,
                "getInvitationStatus : onError: $status :${errorResponse.message}"
            )
        } catch (ex: Exception) {
            BugfenderLogger.logRemote(viewModel.tag, "getInvitationStatus : onError")
        }
    }

    /**
     * No field is updated here, so observers of the view model get no signal that the lookup ended
     * with an exception.
     */
    override fun onError2(t: Throwable?) {
        val logTag = viewModel.tag
        Utilities.logWithTag(
            "getInvitationStatus : onException -> ",
            try {
                // A failure to render the stack trace is swallowed, and an empty string is logged.
                Log.getStackTraceString(t)
            } catch (e: Exception) {
                ""
            },
            logTag
        )
    }

    override fun onSuccess(result: InvitationStatusResponse) {
        // An empty data list publishes nothing, so invitationStatus keeps whatever value it held
        // before.
        if (result.data.isNotEmpty()) {
            viewModel.invitationStatus.value = ConsumableValue(result)
        }
    }
}
