/*
 * Applies the global settings request result to CardViewModel. Success publishes the response to
 * globalSettings only when globalSettingData is present, and a thrown failure is only logged. An
 * error status clears isAddingCard, passes the message to setCardSet, shows a toast via
 * NetworkManager for the status code and raises errorEvent for 403.
 */
package app.card.callbacks

import android.util.Log
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import application.MobileApplication
import io.alsavel.admin.card.model.GlobalSettingResponse
import io.alsavel.admin.card.viewModel.CardViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import java.net.HttpURLConnection
import app.api3.NetworkManager

class GlobalSettingCallback(private val viewModel: CardViewModel) :
    LoadListener<GlobalSettingResponse> {

    override fun onSuccess(result: GlobalSettingResponse) {
        viewModel.isAddingCard.value = false
        // A null globalSettingData keeps the previous globalSettings and leaves setCardSet
        // untouched, unlike the null case in LicenseCheckCallback.
        if (result.globalSettingData != null)
            viewModel.globalSettings.value = result
    }

    override fun onError2(throwable: Throwable?) {
        val stackTraceString = try {
            Log.getStackTraceString(throwable)
        } catch (e: Exception) {
            ""
        }
        BugfenderLogger.logRemote(
            viewModel.TAG,
            "callGlobalSettingApi : onException -> $stackTraceString"
        )
        // Only isAddingCard changes on a thrown failure; no message reaches setCardSet or
        // errorMessage.
        viewModel.isAddingCard.value = false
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
                "callGlobalSettingApi : onError: $statusCode :${errorResponse.message}"
            )
        } catch (t: Exception) {
            BugfenderLogger.logRemote(viewModel.TAG, "callGlobalSettingApi : onError")
        }
    }
}
