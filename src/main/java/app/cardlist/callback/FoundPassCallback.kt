/*
 * Handles the response to a found-pass request for one list position, in the same shape as
 * DeactivatePassCallback. A success stores position in selectedPosition and posts the returned
 * card data to selectedCard. Exceptions and error statuses clear isDeleting, toast the message and
 * log remotely.
 */
package app.cardlist.callback

import android.util.Log
import app.cardlist.ActivateDeactivateCardResponse
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.cardList.viewModel.CardListViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class FoundPassCallback(val viewModel: CardListViewModel, val position: Int) :
    LoadListener<ActivateDeactivateCardResponse> {
    override fun onSuccess(result: ActivateDeactivateCardResponse) {
        // isDeleting is cleared first on every path, so the progress state ends even if a later
        // step throws.
        viewModel.isDeleting.setValue(false)
        viewModel.selectedPosition = position
        viewModel.selectedCard.setValue(ConsumableValue(result.data))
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
            String.format("foundPassForMercury : onException -> %s", stackTrace)
        )
    }

    override fun onStatus(errorResponse: ErrorResponseModel, i: Int) {
        val TAG = viewModel.TAG
        viewModel.isDeleting.setValue(false)
        viewModel.toastMessage.setValue(errorResponse.message)
        // If formatting the code and message throws, the fallback still logs the method label.
        try {
            BugfenderLogger.logRemote(
                TAG,
                String.format(
                    "foundPassForMercury : onError: %s :%s",
                    i,
                    errorResponse.message
                )
            )
        } catch (e: Exception) {
            BugfenderLogger.logRemote(TAG, "foundPassForMercury : onError")
        }
    }
}
