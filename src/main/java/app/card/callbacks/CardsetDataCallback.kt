/*
 * Handles the card set data request for CardViewModel and reports progress through isLoading
 * instead of isAddingCard. Non-empty format data disables cardSetEnabled and wraps the whole
 * response in ConsumableValue for cardSetOptions. Every other outcome ends in setCardSet: null on
 * an empty success, or an error text otherwise. Unlike the format and number callbacks, an error
 * status here shows no toast.
 */
package app.card.callbacks

import android.util.Log
import api.card.CardSetResponse
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.card.viewModel.CardViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import java.net.HttpURLConnection

class CardsetDataCallback(private val viewModel: CardViewModel) : LoadListener<CardSetResponse> {

    override fun onSuccess(result: CardSetResponse) {

        // With null or empty format data the response is dropped, and setCardSet(null) is called
        // in its place.
        if (result.cardFormatData.isNullOrEmpty().not()) {
            viewModel.cardSetEnabled.value = false
            viewModel.cardSetOptions.value = ConsumableValue(result)
        } else viewModel.setCardSet(null)
        viewModel.isLoading.value = false
    }

    override fun onError2(throwable: Throwable?) {
        viewModel.setCardSet(throwable?.localizedMessage)
        viewModel.isLoading.value = false

        val stackTraceString = try {
            Log.getStackTraceString(throwable)
        } catch (e: Exception) {
            ""
        }
        BugfenderLogger.logRemote(
            viewModel.TAG,
            "getCardsetData : onException -> $stackTraceString"
        )
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.setCardSet(errorResponse.message)
        viewModel.isLoading.value = false
        // Status 403 (HttpURLConnection.HTTP_FORBIDDEN) also wraps the server message in
        // errorEvent. Any other status only reaches setCardSet.
        if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            viewModel.errorEvent.value = ConsumableValue(errorResponse.message)
        }
        try {
            BugfenderLogger.logRemote(
                viewModel.TAG,
                "getCardsetData : onError: $statusCode :${errorResponse.message}"
            )
        } catch (t: Exception) {
            BugfenderLogger.logRemote(viewModel.TAG, "getCardsetData : onError")
        }
    }

}
