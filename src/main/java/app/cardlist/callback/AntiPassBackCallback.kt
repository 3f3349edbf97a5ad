/*
 * Reports how a clear-anti-pass-back request ended back to CardListViewModel. Every outcome first
 * clears isDeleting. A success toasts the server message, and a failure toasts the exception or
 * status message. Failures are also sent to BugfenderLogger.logRemote with either the stack trace
 * or the status code and message. Status 403 also posts the message to cardUpdateResult.
 */
package app.cardlist.callback

import android.util.Log
import app.cardlist.ClearAntiPassBackModel
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.cardList.viewModel.CardListViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class AntiPassBackCallback(val viewModel: CardListViewModel) : LoadListener<ClearAntiPassBackModel> {
    override fun onSuccess(result: ClearAntiPassBackModel) {
        viewModel.isDeleting.setValue(false)
        // An empty meta.message leaves toastMessage untouched, so a success with no text shows no
        // toast.
        if (result.meta.message.length > 0) {
            viewModel.toastMessage.setValue(result.meta.message)
        }
    }

    override fun onError2(e: Throwable?) {
        val TAG = viewModel.TAG
        viewModel.isDeleting.setValue(false)
        viewModel.toastMessage.setValue(e?.localizedMessage)
        var stackTrace = ""
        try {
            // Log.getStackTraceString returns an empty string for a null throwable. The catch
            // means the remote log call still runs if building the trace throws.
            stackTrace = Log.getStackTraceString(e)
        } catch (exception: Exception) {
            stackTrace = ""
        }
        BugfenderLogger.logRemote(
            TAG,
            String.format("clearAntiPassBackClicked : onException -> %s", stackTrace)
        )
    }

    override fun onStatus(errorResponse: ErrorResponseModel, i: Int) {
        val TAG = viewModel.TAG
        viewModel.isDeleting.setValue(false)
        viewModel.toastMessage.setValue(errorResponse.message)
        if (i == 403) {
            viewModel.cardUpdateResult.setValue(ConsumableValue(errorResponse.message))
        }
        try {
            BugfenderLogger.logRemote(
                TAG,
                String.format(
                    "clearAntiPassBackClicked : onError: %s :%s",
                    i,
                    errorResponse.message
                )
            )
        } catch (e: Exception) {
            BugfenderLogger.logRemote(TAG, "clearAntiPassBackClicked : onError")
        }
    }
}
