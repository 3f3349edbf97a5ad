/*
 * Handles the outcome of a checkout request by writing into a CurrentReservationViewModel and
 * dismissing its progress dialog on every path. Server error statuses and thrown exceptions each
 * set a toast message and send a remote log entry under the view model's tag. Success sets the
 * server's message as the toast and publishes the response.
 */
package app.reservation2

import android.content.Context
import android.util.Log
import registration.ApiResponse
import app.error.ErrorResponseModel
import io.alsavel.R
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.safeWorkPlace.currentReservation.viewModel.CurrentReservationViewModel
import app.log.BugfenderLogger

class CheckoutCallback(
    private val context: Context?,
    private val viewModel: CurrentReservationViewModel
) : LoadListener<ApiResponse> {
    override fun onStatus(errorResponse: ErrorResponseModel, responseCode: Int) {
        viewModel.toastMessage.setValue(errorResponse.message)
        viewModel.progressDialog.dismissSafely()
        val log = "checkoutEmployeeRegistration -> onError: ${errorResponse.message}"
        BugfenderLogger.logRemote(viewModel.tag, log)
    }

    override fun onError2(e: Throwable?) {
        viewModel.toastMessage.setValue(e?.localizedMessage)
        viewModel.progressDialog.dismissSafely()
        var responseBodyString = ""
        try {
            // If building the stack trace throws, the string stays empty and the log line is still
            // sent.
            responseBodyString = Log.getStackTraceString(e)
        } catch (ex: Exception) {
            //ignore
        }
        val log = "checkoutEmployeeRegistration -> onException -> $responseBodyString"
        BugfenderLogger.logRemote(viewModel.tag, log)
    }

    override fun onSuccess(result: ApiResponse) {
        // Without a context the dialog is dismissed here and again at the end of the method.
        if (context == null) viewModel.progressDialog.dismissSafely()
        if (result.data != null) {
            viewModel.toastMessage.setValue(result.data.message)
            viewModel.reservationResult.setValue(ConsumableValue(result))
        } else {
            // With no context this sets a null toast message.
            viewModel.toastMessage.setValue(context?.getString(R.string.something_went_wrong_title))
        }
        viewModel.progressDialog.dismissSafely()
    }
}
