/*
 * Applies the outcome of the edit-visitor request to AddVisitorViewModel. Every handler clears
 * isAddingVisitor and sets errorMessage, so the progress state ends however the call finishes.
 * Error statuses are logged remotely with their code, and exceptions only through
 * Utilities.logWithTag. A success with a non-empty meta.message shows that text and then closes
 * the screen with finishWithResult.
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

class EditVisitorCallback(val viewModel: AddVisitorViewModel) : LoadListener<AddVisitorResponse> {

    override fun onError2(t: Throwable?) {
        val logTag = viewModel.tag
        Utilities.logWithTag(
            "editVisitor : onException -> ",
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
        // errorMessage receives null when t is null. Otherwise it receives the throwable's
        // localized message.
        viewModel.errorMessage.value = t?.localizedMessage
    }

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        val logTag = viewModel.tag
        viewModel.isAddingVisitor.value = false
        // For example, status 500 with message "x" sets only errorMessage to "x", while status 403
        // with the same message also posts permissionError.
        viewModel.errorMessage.value = errorResponse.message
        // A 403 posts permissionError as well as errorMessage, not instead of it.
        if (status == 403) {
            viewModel.permissionError.value = ConsumableValue(errorResponse.message)
        }
        try {
            // If the detailed log call throws, a fixed line without the status is sent instead.
            BugfenderLogger.logRemote(logTag, "editVisitor : onError: $status :${errorResponse.message}")
        } catch (ex: Exception) {
            BugfenderLogger.logRemote(logTag, "editVisitor : onError")
        }
    }

    override fun onSuccess(result: AddVisitorResponse) {
        viewModel.isAddingVisitor.value = false

        // The screen is closed only when the server returned a message
        if (result.meta.message.isNotEmpty()) {
            viewModel.errorMessage.value = result.meta.message
            // With an empty server message the screen stays open and shows the
            // failed_to_connect_server string.
            viewModel.addVisitorView.finishWithResult()
        } else viewModel.errorMessage.value =
            viewModel.addVisitorView.getString(R.string.failed_to_connect_server)
    }
}
