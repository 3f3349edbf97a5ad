/*
 * Applies the card number check result to CardViewModel. Unlike the format options and global
 * settings callbacks, onSuccess always publishes to cardFormatNumber, so observers get an answer
 * even when the check finds no formats. On failure, isAddingCard goes back to false and a message
 * goes to setCardSet: the throwable's text for a thrown error, or the server message for an error
 * status.
 */
package app.card.callbacks

import android.util.Log
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import application.MobileApplication
import io.alsavel.admin.card.model.CardFormatNumberModel
import io.alsavel.admin.card.viewModel.CardViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import java.net.HttpURLConnection
import app.api3.NetworkManager

class CardNumberCheckCallback(private val viewModel: CardViewModel) :
    LoadListener<CardFormatNumberModel> {

    override fun onSuccess(result: CardFormatNumberModel) {
        viewModel.isAddingCard.value = false
        if (result.cardFormatData.isNullOrEmpty().not()) {
            viewModel.cardFormatNumber.value = result
        } else {
            // A null cardFormatData is replaced by an empty list before publishing, so readers of
            // cardFormatNumber need no null check. An empty list takes the same path.
            result.cardFormatData = emptyList()
            viewModel.cardFormatNumber.value = result
        }
    }

    override fun onError2(throwable: Throwable?) {
        val stackTraceString = try {
            Log.getStackTraceString(throwable)
        } catch (e: Exception) {
            ""
        }
        BugfenderLogger.logRemote(
            viewModel.TAG,
            "checkCardNumber : onException -> $stackTraceString"
        )
        viewModel.isAddingCard.value = false
        // A null throwable passes null here through the safe call.
        viewModel.setCardSet(throwable?.localizedMessage)
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.isAddingCard.value = false
        viewModel.setCardSet(errorResponse.message)
        NetworkManager.showHttpErrorToast(statusCode, MobileApplication.application)
        if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            viewModel.errorEvent.value = ConsumableValue(errorResponse.message)
        }
        try {
            BugfenderLogger.logRemote(
                viewModel.TAG,
                "checkCardNumber : onError: $statusCode :${errorResponse.message}"
            )
        } catch (t: Exception) {
            BugfenderLogger.logRemote(viewModel.TAG, "checkCardNumber : onError")
        }
    }
}
