/*
 * Handles the response to a pass deactivation for the card at the given list position. A success
 * stores that position in selectedPosition and then posts the returned card data to selectedCard.
 * A failure clears isDeleting, toasts the message and logs remotely, without touching the
 * selection.
 */
package app.cardlist.callback

import android.util.Log
import app.cardlist.ActivateDeactivateCardResponse
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.cardList.viewModel.CardListViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class DeactivatePassCallback(val viewModel: CardListViewModel, val position: Int) :
    LoadListener<ActivateDeactivateCardResponse> {
    override fun onSuccess(result: ActivateDeactivateCardResponse) {
        viewModel.isDeleting.setValue(false)
        // This is assigned before selectedCard is posted, so the position is already current for
        // anything reacting to that value.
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
            String.format("deactivatedPassForMercury : onException -> %s", stackTrace)
        )
    }

    override fun onStatus(errorResponse: ErrorResponseModel, i: Int) {
        val TAG = viewModel.TAG
        viewModel.isDeleting.setValue(false)
        // Unlike the clear and delete callbacks, no status code here posts to cardUpdateResult;
        // every status only toasts and logs.
        viewModel.toastMessage.setValue(errorResponse.message)
        try {
            BugfenderLogger.logRemote(
                TAG,
                String.format(
                    "deactivatedPassForMercury : onError: %s :%s",
                    i,
                    errorResponse.message
                )
            )
        } catch (e: Exception) {
            BugfenderLogger.logRemote(TAG, "deactivatedPassForMercury : onError")
        }
    }
}
