/*
 * Handles a delete-card response typed as ClearAntiPassBackModel, following the same steps as
 * AntiPassBackCallback. Every path resets isDeleting. A non-empty success message or any failure
 * message goes to toastMessage, and failures are logged remotely with a trace or a status code.
 */
package app.cardlist.callback

import android.util.Log
import app.cardlist.ClearAntiPassBackModel
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.cardList.viewModel.CardListViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class DeleteCardCallback(val viewModel: CardListViewModel) : LoadListener<ClearAntiPassBackModel> {
    override fun onSuccess(result: ClearAntiPassBackModel) {
        viewModel.isDeleting.setValue(false)
        // A success toasts only when meta.message has at least one character.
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
        // Status 403 also posts the message to cardUpdateResult, wrapped in a ConsumableValue;
        // other codes only toast and log.
        if (i == 403) {
            viewModel.cardUpdateResult.setValue(ConsumableValue(errorResponse.message))
        }
        // String.format is guarded, so a formatting failure still leaves a plain log entry without
        // the code and message.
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
