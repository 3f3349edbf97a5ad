/*
 * Applies the outcome of resending an invitation to AddVisitorViewModel. Every handler clears
 * isAddingVisitor and sets errorMessage. A 403 status also posts permissionError, and error
 * statuses are reported through BugfenderLogger.logRemote. A success never closes the screen: it
 * shows either the server's meta.message or a fallback resource string.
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

class ResendInvitationCallback(val viewModel: AddVisitorViewModel) : LoadListener<AddVisitorResponse> {

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        val logTag = viewModel.tag
        viewModel.isAddingVisitor.value = false
        viewModel.errorMessage.value = errorResponse.message
        // A 403 posts permissionError in addition to errorMessage.
        if (status == 403) {
            viewModel.permissionError.value = ConsumableValue(errorResponse.message)
        }
        try {
            // If this call throws, a shorter fixed line is logged and the exception is dropped.
            BugfenderLogger.logRemote(logTag, "resendInvitation : onError: $status :${errorResponse.message}")
        } catch (ex: Exception) {
            BugfenderLogger.logRemote(logTag, "resendInvitation : onError")
        }
    }

    override fun onError2(t: Throwable?) {
        val logTag = viewModel.tag
        Utilities.logWithTag(
            "resendInvitation : onException -> ",
            try {
                // Rendering the stack trace is guarded, and an empty string is logged if it
                // throws.
                Log.getStackTraceString(t)
            } catch (e: Exception) {
                ""
            },
            logTag
        )
        viewModel.isAddingVisitor.value = false
        // errorMessage becomes null when t is null.
        viewModel.errorMessage.value = t?.localizedMessage
    }

    override fun onSuccess(result: AddVisitorResponse) {
        viewModel.isAddingVisitor.value = false
        // For example, meta.message "Sent" is shown as is. An empty message shows the
        // failed_to_connect_server string instead, and in both cases the screen stays open.
        if (result.meta.message.isNotEmpty()) viewModel.errorMessage.value = result.meta.message else viewModel.errorMessage.value =
            viewModel.addVisitorView.getString(R.string.failed_to_connect_server)
    }
}
