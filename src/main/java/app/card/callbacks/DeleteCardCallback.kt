/*
 * Reports the outcome of a card deletion to CardViewModel. All three paths clear isAddingCard and
 * write a text to errorMessage, even success, which passes the server's meta message through that
 * field. A successful response is also wrapped in ConsumableValue and sent to cardTypeResult. A
 * 403 status also raises errorEvent.
 */
package app.card.callbacks

import android.util.Log
import api.card.DeleteCardResponse
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.card.viewModel.CardViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import java.net.HttpURLConnection

class DeleteCardCallback(private val viewModel: CardViewModel) :
    LoadListener<DeleteCardResponse> {

    override fun onSuccess(result: DeleteCardResponse) {
        viewModel.isAddingCard.value = false
        viewModel.errorMessage.value = result.meta.message
        viewModel.cardTypeResult.value = ConsumableValue(result)

    }

    override fun onError2(throwable: Throwable?) {
        viewModel.isAddingCard.value = false
        // With a null throwable, errorMessage is set to null.
        viewModel.errorMessage.value = throwable?.localizedMessage

        val stackTraceString = try {
            Log.getStackTraceString(throwable)
        } catch (e: Exception) {
            ""
        }
        BugfenderLogger.logRemote(
            viewModel.TAG,
            "deleteCard : onException -> $stackTraceString"
        )
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.isAddingCard.value = false
        viewModel.errorMessage.value = errorResponse.message
        if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            viewModel.errorEvent.value = ConsumableValue(errorResponse.message)
        }
        // If logging the full status and message throws, a bare line naming only deleteCard is
        // logged instead.
        try {
            BugfenderLogger.logRemote(
                viewModel.TAG,
                "deleteCard : onError: $statusCode :${errorResponse.message}"
            )
        } catch (t: Exception) {
            BugfenderLogger.logRemote(viewModel.TAG, "deleteCard : onError")
        }
    }
}
