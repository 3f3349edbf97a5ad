/*
 * Turns the result of the card format options request into CardViewModel state. Success publishes
 * the response, a thrown failure is only logged, and an HTTP error status feeds setCardSet, a
 * toast through NetworkManager and, for 403, errorEvent. Every path sets isAddingCard back to
 * false, so the flag is cleared whichever of the three callbacks runs.
 */
package app.card.callbacks

import android.util.Log
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import application.MobileApplication
import io.alsavel.admin.card.model.CardFormatOptionResponse
import io.alsavel.admin.card.viewModel.CardViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import java.net.HttpURLConnection
import app.api3.NetworkManager

class CardFormatOptionsCallback(private val viewModel: CardViewModel) :
    LoadListener<CardFormatOptionResponse> {

    override fun onSuccess(result: CardFormatOptionResponse) {
        // Null or empty optionData leaves the earlier cardFormatOption value in place, and nothing
        // new is published.
        if (result.optionData.isNullOrEmpty().not())
            viewModel.cardFormatOption.value = result
        viewModel.isAddingCard.value = false
    }

    override fun onError2(throwable: Throwable?) {
        val stackTraceString = try {
            Log.getStackTraceString(throwable)
        } catch (e: Exception) {
            ""
        }
        BugfenderLogger.logRemote(
            viewModel.TAG,
            "getCardFormatOptions : onException -> $stackTraceString"
        )
        viewModel.isAddingCard.value = false
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.isAddingCard.value = false
        viewModel.setCardSet(errorResponse.message)
        NetworkManager.showHttpErrorToast(statusCode, MobileApplication.application)
        if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            viewModel.errorEvent.value = ConsumableValue(errorResponse.message)
        }
        // If building or logging the detailed line throws, a shorter line without the status and
        // message is logged instead.
        try {
            BugfenderLogger.logRemote(
                viewModel.TAG,
                "getCardFormatOptions : onError: $statusCode :${errorResponse.message}"
            )
        } catch (t: Exception) {
            BugfenderLogger.logRemote(viewModel.TAG, "getCardFormatOptions : onError")
        }
    }
}
