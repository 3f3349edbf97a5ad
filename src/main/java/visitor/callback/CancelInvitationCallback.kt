/*
 * Turns the outcome of the cancel-invitation request into state on the shared AddVisitorViewModel.
 * Each of the three handlers (error status, thrown exception, parsed response) clears
 * isAddingVisitor and posts a message to errorMessage for the screen to show. Error statuses are
 * also reported through BugfenderLogger.logRemote. The screen is closed through
 * addVisitorView.finishWithResult only on a success that carries a server message.
 */
package visitor.callback

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.visitor.multiday.AddVisitorResponse
import io.alsavel.R
import io.alsavel.admin.visitorManagement.addVisitor.viewModel.AddVisitorViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class CancelInvitationCallback(val viewModel: AddVisitorViewModel) : LoadListener<AddVisitorResponse> {

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        val logTag = viewModel.tag
        viewModel.isAddingVisitor.value = false
        viewModel.errorMessage.value = errorResponse.message
        // A 403 sets permissionError in addition to errorMessage, so both observers are notified.
        if (status == 403) {
            viewModel.permissionError.value = ConsumableValue(errorResponse.message)
        }
        try {
            // The detailed line includes both the status and the message. If that call throws, a
            // shorter fixed line is sent instead and the exception is dropped.
            BugfenderLogger.logRemote(logTag, "cancelInvitation : onError: $status :${errorResponse.message}")
        } catch (ex: Exception) {
            BugfenderLogger.logRemote(logTag, "cancelInvitation : onError")
        }
    }

    override fun onError2(t: Throwable?) {
        val logTag = viewModel.tag
        Utilities.logWithTag(
            "cancelInvitation : onException -> ",
            try {
                // Log.getStackTraceString renders the throwable as text. If it throws, an empty
                // string is logged in its place.
                Log.getStackTraceString(t)
            } catch (e: Exception) {
                ""
            },
            logTag
        )
        viewModel.isAddingVisitor.value = false
        // t is nullable, so errorMessage becomes null when no throwable was passed.
        viewModel.errorMessage.value = t?.localizedMessage
    }

    override fun onSuccess(result: AddVisitorResponse) {
        viewModel.isAddingVisitor.value = false
        // The screen is closed only when the server returned a message
        if (result.meta.message.isNotEmpty()) {
            // The server text is shown through errorMessage even on success. If meta.message is
            // "", the screen stays open and the failed_to_connect_server resource string is shown
            // instead.
            viewModel.errorMessage.value = result.meta.message
            viewModel.addVisitorView.finishWithResult()
        } else viewModel.errorMessage.value =
            viewModel.addVisitorView.getString(R.string.failed_to_connect_server)
    }
}
