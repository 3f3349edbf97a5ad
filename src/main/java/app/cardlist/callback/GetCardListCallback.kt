/*
 * Feeds the result of a card list fetch into CardListViewModel. A non-empty result is reordered so
 * that cards whose status contains "deleted" in any case come after all others, and the reordered
 * list is set on cardListItems. An empty result or any failure goes to updateListState instead.
 * isLoading is cleared on every path. A timeout cause also sets isRefreshing and a NoInternet
 * error message, and status 403 posts to cardUpdateResult.
 */
package app.cardlist.callback

import android.text.TextUtils
import android.util.Log
import app.cardlist.CardListModel
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.cardList.viewModel.CardListViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import java.net.SocketTimeoutException
import java.util.Locale

class GetCardListCallback(val viewModel: CardListViewModel) : LoadListener<CardListModel> {
    override fun onSuccess(result: CardListModel) {
        val hasCards = result.data.isNotEmpty()
        if (hasCards) {
            viewModel.isRefreshing.setValue(false)
            val cardListItems = viewModel.cardListItems
            val list = result.data
            // Deleted cards are moved to the end of the list
            val inf: java.util.ArrayList<CardListModel.CardData> =
                java.util.ArrayList<CardListModel.CardData>()
            val ret: java.util.ArrayList<CardListModel.CardData> =
                java.util.ArrayList<CardListModel.CardData>()
            var i = 0
            // This is a stable split that keeps the order within each group. For example, statuses
            // [Active, Deleted, Blocked, DELETED] become [Active, Blocked, Deleted, DELETED], and
            // an empty status always stays in the front group.
            while (i < list.size) {
                if (!TextUtils.isEmpty(list[i].status) && list[i].status.lowercase(Locale.ROOT)
                        .contains("DELETED".lowercase(Locale.ROOT), false)
                ) inf.add(list[i]) else ret.add(list[i])
                i++
            }
            ret.addAll(inf)
            cardListItems.setValue(ret)
        } else {
            // isRefreshing is set to false only for a non-empty result; an empty one leaves it
            // unchanged.
            viewModel.updateListState()
        }
        viewModel.isLoading.setValue(false)
    }

    override fun onError2(e: Throwable?) {
        viewModel.updateListState(e?.localizedMessage)
        val TAG = viewModel.TAG
        val isLoading = viewModel.isLoading
        isLoading.setValue(false)
        // This only matches a SocketTimeoutException set as the cause; one passed directly as e
        // does not match.
        if (e?.cause is SocketTimeoutException) {
            isLoading.setValue(false)
            viewModel.isRefreshing.setValue(true)
            viewModel.errorMessage.setValue("NoInternet")
        }
        var stackTrace = ""
        try {
            stackTrace = Log.getStackTraceString(e)
        } catch (exception: Exception) {
            stackTrace = ""
        }
        BugfenderLogger.logRemote(
            TAG,
            String.format("getCardList : onException -> %s", stackTrace)
        )
    }

    override fun onStatus(errorResponse: ErrorResponseModel, i: Int) {
        // The server message goes both to updateListState and to toastMessage.
        viewModel.updateListState(errorResponse.message)
        val TAG = viewModel.TAG
        viewModel.toastMessage.setValue(errorResponse.message)
        viewModel.isLoading.setValue(false)
        if (i == 403) {
            viewModel.cardUpdateResult.setValue(ConsumableValue(errorResponse.message))
        }
        try {
            BugfenderLogger.logRemote(
                TAG,
                String.format("getCardList : onError: %s :%s", i, errorResponse.message)
            )
        } catch (e: Exception) {
            BugfenderLogger.logRemote(TAG, "getCardList : onError")
        }
    }

}
