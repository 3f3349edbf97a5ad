/*
 * Applies the outcome of resending a visitor's QR code to AddVisitorViewModel. Each handler clears
 * isAddingVisitor and writes errorMessage, and error statuses are also logged remotely with their
 * code. Exceptions are logged only through Utilities.logWithTag, with the stack trace as text. A
 * success shows the server's meta.message, or the failed_to_connect_server string when it is
 * empty, and leaves the screen open.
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

/**
 * Callback handling resend QR code events
 */
class ResendQrCodeCallback(val viewModel: AddVisitorViewModel) : LoadListener<AddVisitorResponse> {

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        val logTag = viewModel.tag
        viewModel.isAddingVisitor.value = false
        viewModel.errorMessage.value = errorResponse.message
        // A 403 also posts permissionError; errorMessage is set either way.
        if (status == 403) {
            viewModel.permissionError.value = ConsumableValue(errorResponse.message)
        }
        try {
            // If the detailed log call throws, a fixed line without status or message is sent
            // instead.
            BugfenderLogger.logRemote(logTag, "resendQrCode : onError: $status :${errorResponse.message}")
        } catch (ex: Exception) {
            BugfenderLogger.logRemote(logTag, "resendQrCode : onError")
        }
    }

    override fun onError2(t: Throwable?) {
        val logTag = viewModel.tag
        Utilities.logWithTag(
            "resendQrCode : onException -> ",
            try {
                // An exception while rendering the trace is swallowed, and an empty string is
                // logged.
                Log.getStackTraceString(t)
            } catch (e: Exception) {
                ""
            },
            logTag
        )
        viewModel.isAddingVisitor.value = false
        // When t is null, errorMessage is set to null.
        viewModel.errorMessage.value = t?.localizedMessage
    }

    override fun onSuccess(result: AddVisitorResponse) {
        viewModel.isAddingVisitor.value = false
        // Unlike the cancel and edit handlers, a non-empty message here does not call
        // finishWithResult.
        if (result.meta.message.isNotEmpty()) viewModel.errorMessage.value = result.meta.message else viewModel.errorMessage.value =
            viewModel.addVisitorView.getString(R.string.failed_to_connect_server)
    }
}
