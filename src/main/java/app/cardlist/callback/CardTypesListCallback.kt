/*
 * Handles the outcomes of the card-types request the same way the status callback handles its
 * request, but without filtering. A non-empty list of UserRoleModel is published through
 * cardTypesResult. It is then handed to viewModel.loadCardList with the cardStatusList and other
 * values captured at construction. An empty list, a thrown error or an error response calls
 * showCardListError instead, so the list is not loaded. Errors and responses are also logged under
 * viewModel.TAG.
 */
package app.cardlist.callback

import android.util.Log

import app.cardlist.CardStatusModel
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.model2.UserRoleModel

import io.alsavel.admin.cardList.service.CardListService
import io.alsavel.admin.cardList.viewModel.CardListViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback

class CardTypesListCallback(
    val viewModel: CardListViewModel,
    val isVerified: Boolean,
    val cardIds: java.util.ArrayList<String>,
    val cardStatusList: List<CardStatusModel>,
    val filterA: String,
    val filterB: String,
    val filterC: String,
    val filterD: String?
) : ResultCallback<Any?> {
    override fun onSuccess(result: Any?) {
        val cardTypeList = result as List<UserRoleModel>
        if (cardTypeList.isNotEmpty()) {
            // Every received type is kept and published before loadCardList runs, unlike the
            // status callback, which keeps only flagged statuses.
            viewModel.cardTypesResult.setValue(ConsumableValue(cardTypeList))
            viewModel.loadCardList(
                isVerified,
                cardIds,
                cardStatusList,
                cardTypeList,
                filterA,
                filterB,
                filterC,
                filterD
            )
        } else {
            // An empty type list is reported with no message and the NoCardStatus error.
            viewModel.showCardListError(
                null,
                CardListService.Error.NoCardStatus
            )
        }
    }

    override fun onError2(t: Throwable?) {
        viewModel.showCardListError(
            t?.localizedMessage,
            CardListService.Error.NoCardStatus
        )
        // An empty string replaces the stack trace if getStackTraceString throws, so logging still
        // runs.
        val errorString = try {
            Log.getStackTraceString(t)
        } catch (e: Exception) {
            ""
        }

        BugfenderLogger.log(
            viewModel.TAG,
            "getCardTypesList : onException -> $errorString"
        )
    }

    override fun onStatus(errorResponseModel: ErrorResponseModel, statusCode: Int) {
        viewModel.showCardListError(errorResponseModel.message)

        // A 403 also writes the server message to cardUpdateResult, in addition to the error shown
        // above.
        if (statusCode == 403) {
            viewModel.cardUpdateResult.setValue(ConsumableValue(errorResponseModel.message))
        }

        // If the detailed log call throws, only the fixed text is logged.
        try {
            BugfenderLogger.log(
                viewModel.TAG,
                "getCardTypesList : onError: ${statusCode} :${errorResponseModel.message}"
            )
        } catch (e: java.lang.Exception) {
            BugfenderLogger.log(viewModel.TAG, "getCardTypesList : onError")
        }
    }

}
