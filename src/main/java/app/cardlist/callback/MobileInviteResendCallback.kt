/*
 * Handles the outcome of a mobile invite resend. Every path first sets isDeleting to false, so the
 * pending flag is cleared however the call ends. Each path then shows a message through
 * toastMessage. Success reads meta.message from a ClearAntiPassBackModel. A thrown error shows its
 * localized message and logs the stack trace. An error response shows the server message, also
 * posts it to cardUpdateResult on 403, and logs the status.
 */
package app.cardlist.callback

import android.util.Log

import app.cardlist.ClearAntiPassBackModel
import app.error.ErrorResponseModel
import app.log.BugfenderLogger

import io.alsavel.admin.cardList.viewModel.CardListViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback

class MobileInviteResendCallback(val viewModel: CardListViewModel) : ResultCallback<Any?> {
    override fun onSuccess(result: Any?) {

        // The success result is cast to ClearAntiPassBackModel, so the request must deliver that
        // type.
        val response = result as ClearAntiPassBackModel
        viewModel.isDeleting.setValue(false)
        // The toast is shown only when meta.message is non-empty.
        if (response.meta.message.length > 0)
            viewModel.toastMessage.setValue(response.meta.message)
    }

    override fun onError2(t: Throwable?) {
        viewModel.isDeleting.setValue(false)
        // When t is null, toastMessage receives null.
        viewModel.toastMessage.setValue(t?.localizedMessage)
        val errorString = try {
            Log.getStackTraceString(t)
        } catch (e: Exception) {
            ""
        }

        BugfenderLogger.log(
            viewModel.TAG,
            "mobileInviteResend : onException -> $errorString"
        )
    }

    override fun onStatus(errorResponseModel: ErrorResponseModel, statusCode: Int) {
        viewModel.isDeleting.setValue(false)

        viewModel.toastMessage.setValue(errorResponseModel.message)

        // Only a 403 also posts the message to cardUpdateResult.
        if (statusCode == 403) {
            viewModel.cardUpdateResult.setValue(ConsumableValue(errorResponseModel.message))
        }

        // A failure in the detailed log call falls back to a fixed message.
        try {
            BugfenderLogger.log(
                viewModel.TAG,
                "mobileInviteResend : onError: ${statusCode} :${errorResponseModel.message}"
            )
        } catch (e: java.lang.Exception) {
            BugfenderLogger.log(viewModel.TAG, "mobileInviteResend : onError")
        }
    }

}
