/*
 * Handles the three outcomes of the card-status request and, on success, chains into loading the
 * card list. A non-empty result is filtered by ui_filter and published through cardsResult. It is
 * then passed to viewModel.loadCardList together with the verification flag, card ids, card types
 * and four filters stored by the constructor, so those values must be set when the callback is
 * built. An empty result, a thrown error and an error response all go to showCardListError. The
 * last two also write a log line under viewModel.TAG.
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

class CardStatusListCallback(
    val viewModel: CardListViewModel,
    val isVerified: Boolean,
    val cardIds: java.util.ArrayList<String>,
    val cardTypeList: List<UserRoleModel>?,
    val filterA: String,
    val filterB: String,
    val filterC: String,
    val filterD: String?
) : ResultCallback<Any?> {
    override fun onSuccess(result: Any?) {
        // The result is cast to a list of CardStatusModel, so the request must deliver that type.
        val statusList = result as List<CardStatusModel>
        if (statusList.isNotEmpty()) {
            val displayStatusList = ArrayList<CardStatusModel>()
            for (i in statusList.indices)
                // Only statuses with ui_filter set are published and passed on. For example, 5
                // statuses with 2 flagged give a list of 2.
                if (statusList[i].ui_filter)
                    displayStatusList.add(statusList[i])
            // cardsResult is set before loadCardList is called, so observers get the filtered
            // statuses before the card list load starts.
            viewModel.cardsResult.setValue(ConsumableValue(displayStatusList))
            viewModel.loadCardList(
                isVerified,
                cardIds,
                displayStatusList,
                cardTypeList,
                filterA,
                filterB,
                filterC,
                filterD
            )
        } else {
            // An empty status list is reported with no message and the NoCardStatus error, and the
            // card list is not loaded.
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
        // If getStackTraceString throws, an empty string is used instead, so the log line is still
        // written.
        val errorString = try {
            Log.getStackTraceString(t)
        } catch (e: Exception) {
            ""
        }

        BugfenderLogger.log(
            viewModel.TAG,
            "getCardStatusList : onException -> $errorString"
        )
    }

    override fun onStatus(errorResponseModel: ErrorResponseModel, statusCode: Int) {
        viewModel.showCardListError(errorResponseModel.message)

        // Only a 403 also posts the server message to cardUpdateResult. Other status codes stop at
        // showCardListError.
        if (statusCode == 403) {
            viewModel.cardUpdateResult.setValue(ConsumableValue(errorResponseModel.message))
        }

        // If the detailed log call throws, a fixed shorter message is logged instead.
        try {
            BugfenderLogger.log(
                viewModel.TAG,
                "getCardStatusList : onError: ${statusCode} :${errorResponseModel.message}"
            )
        } catch (e: java.lang.Exception) {
            BugfenderLogger.log(viewModel.TAG, "getCardStatusList : onError")
        }
    }

}
