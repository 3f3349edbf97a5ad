/*
 * Handles the response to a card deletion and decides how the card list catches up afterwards. The
 * constructor captures everything that follow-up needs. The paging and filter values go unchanged
 * to fetchCardsForUsers when fromAllCards is true, and the row index goes to cardCountResult
 * otherwise. Every outcome clears isDeleting. Failures toast and log to BugfenderLogger, and
 * status 403 also posts to cardUpdateResult.
 */
package app.cardlist.callback

import android.util.Log
import api.card.DeleteCardResponse
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.model2.UserRoleModel
import io.alsavel.admin.cardList.viewModel.CardListViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

/**
 * The list filters are used only to refetch cards when fromAllCards is true.
 * selectedCardPosition is posted only when fromAllCards is false.
 */
class DeleteCardCallbackWithRefresh(
    val fromAllCards: Boolean,
    val cardListViewModel: CardListViewModel,
    val lastCardId: String,
    val userUUID: String,
    val locationUUID: String,
    val filterCardNumber: String?,
    val cardStatusArrayList: ArrayList<String>,
    val isLocation: Boolean,
    val userModelList: List<UserRoleModel>,
    val selectedCardPosition: Int
) : LoadListener<DeleteCardResponse> {
    /**
     * A read-only alias, so the method bodies can use the same viewModel name as the other card
     * callbacks.
     */
    private val viewModel get() = cardListViewModel

    override fun onSuccess(result: DeleteCardResponse) {
        // With fromAllCards, the list is refetched and no toast is shown. Without it, the server
        // message is toasted and selectedCardPosition goes to cardCountResult.
        if (fromAllCards) {
            viewModel.isDeleting.setValue(false)
            // Note the argument order here: userModelList comes before isLocation, unlike in the
            // constructor.
            viewModel.fetchCardsForUsers(
                lastCardId,
                userUUID,
                locationUUID,
                filterCardNumber,
                cardStatusArrayList,
                userModelList,
                isLocation
            )
        } else {
            viewModel.isDeleting.setValue(false)
            viewModel.toastMessage.setValue(result.meta.message)
            // The index comes from the constructor, not the response. For example, a callback
            // built with selectedCardPosition 2 posts ConsumableValue(2) whatever the body holds.
            viewModel.cardCountResult.setValue(ConsumableValue(selectedCardPosition))
        }
    }

    override fun onError2(e: Throwable?) {
        viewModel.isDeleting.setValue(false)
        viewModel.toastMessage.setValue(e?.localizedMessage)
        var stackTrace = ""
        try {
            // A null throwable gives an empty trace and a null toast value rather than an
            // exception.
            stackTrace = Log.getStackTraceString(e)
        } catch (exception: Exception) {
            stackTrace = ""
        }
        BugfenderLogger.logRemote(
            viewModel.TAG,
            String.format("deleteCard : onException -> %s", stackTrace)
        )
    }

    override fun onStatus(errorResponse: ErrorResponseModel, i: Int) {
        viewModel.isDeleting.setValue(false)
        val TAG = viewModel.TAG
        viewModel.toastMessage.setValue(errorResponse.message)
        // Only status 403 reaches cardUpdateResult; every status is still toasted and logged.
        if (i == 403) {
            viewModel.cardUpdateResult.setValue(ConsumableValue(errorResponse.message))
        }
        try {
            BugfenderLogger.logRemote(
                TAG,
                String.format(
                    "deleteCard : onError: %s :%s",
                    i,
                    errorResponse.message
                )
            )
        } catch (e: Exception) {
            BugfenderLogger.logRemote(TAG, "deleteCard : onError")
        }
    }

}
