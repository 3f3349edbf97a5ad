/*
 * Applies the license check result to CardViewModel and clears both isAddingCard and isLoading on
 * every path. Present licenseData is published to licenseState. A missing one, a thrown failure or
 * an error status all go to setCardSet, with null, the throwable text or the server message. An
 * error status also shows a toast through NetworkManager and, for 403, sets errorEvent.
 */
package app.card.callbacks

import android.util.Log
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import application.MobileApplication
import io.alsavel.admin.card.viewModel.CardViewModel
import io.alsavel.admin.users.model.LicenseModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import java.net.HttpURLConnection
import app.api3.NetworkManager

class LicenseCheckCallback(private val viewModel: CardViewModel) :
    LoadListener<LicenseModel> {

    override fun onSuccess(result: LicenseModel) {
        viewModel.isAddingCard.value = false
        // For example, a response whose licenseData is null leaves licenseState as it was and
        // calls setCardSet(null) instead.
        if (result.licenseData != null)
            viewModel.licenseState.value = result
        else
            viewModel.setCardSet(null)
        viewModel.isLoading.value = false
    }

    override fun onError2(throwable: Throwable?) {
        val stackTraceString = try {
            Log.getStackTraceString(throwable)
        } catch (e: Exception) {
            ""
        }
        BugfenderLogger.logRemote(
            viewModel.TAG,
            "callLicenseCheckAPI : onException -> $stackTraceString"
        )
        viewModel.isAddingCard.value = false
        viewModel.setCardSet(throwable?.localizedMessage)
        viewModel.isLoading.value = false
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.isAddingCard.value = false
        viewModel.setCardSet(errorResponse.message)
        NetworkManager.showHttpErrorToast(statusCode, MobileApplication.application)
        if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            viewModel.errorEvent.value = ConsumableValue(errorResponse.message)
        }
        // isLoading is cleared before the logging step, so it is already false even if the
        // fallback log call throws.
        viewModel.isLoading.value = false
        try {
            BugfenderLogger.logRemote(
                viewModel.TAG,
                "callLicenseCheckAPI : onError: $statusCode :${errorResponse.message}"
            )
        } catch (t: Exception) {
            BugfenderLogger.logRemote(viewModel.TAG, "callLicenseCheckAPI : onError")
        }
    }
}
