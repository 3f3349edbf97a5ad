/*
 * Reports the outcome of a card edit to CardViewModel. It follows the deletion handling but
 * publishes through addCardResult. Success writes the meta message to errorMessage and wraps the
 * response's card data in ConsumableValue. Thrown failures and error statuses write their text to
 * errorMessage and are logged through BugfenderLogger. Every path first sets isAddingCard back to
 * false.
 */
package app.card.callbacks

import android.util.Log
import api.card.CardResponse
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.card.viewModel.CardViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import java.net.HttpURLConnection

class EditCardCallback(private val viewModel: CardViewModel) :
    LoadListener<CardResponse> {

    override fun onSuccess(result: CardResponse) {
        viewModel.isAddingCard.value = false
        // The response is read through its getter methods. Only the card data part, not the full
        // response, goes to addCardResult.
        viewModel.errorMessage.value = result.getMeta().getMessage()
        viewModel.addCardResult.value = ConsumableValue(result.getCardResponseData())

    }

    override fun onError2(throwable: Throwable?) {
        viewModel.isAddingCard.value = false
        viewModel.errorMessage.value = throwable?.localizedMessage

        val stackTraceString = try {
            Log.getStackTraceString(throwable)
        } catch (e: Exception) {
            ""
        }
        BugfenderLogger.logRemote(
            viewModel.TAG,
            "editCard : onException -> $stackTraceString"
        )
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.isAddingCard.value = false
        viewModel.errorMessage.value = errorResponse.message
        if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            viewModel.errorEvent.value = ConsumableValue(errorResponse.message)
        }
        try {
            BugfenderLogger.logRemote(
                viewModel.TAG,
                "editCard : onError: $statusCode :${errorResponse.message}"
            )
        } catch (t: Exception) {
            BugfenderLogger.logRemote(viewModel.TAG, "editCard : onError")
        }
    }
}
