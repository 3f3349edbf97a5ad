/*
 * Turns the outcome of a license check into UserViewModel state, and each of the three callbacks
 * first clears refreshing. onSuccess publishes the LicenseModel or falls back to the empty state.
 * onError2 and onStatus show the empty state with the failure text, and onStatus also passes the
 * HTTP code to the toast helper and flags 403.
 */
package app.license.api

import android.util.Log
import app.api3.NetworkManager
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.users.model.LicenseModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

internal class LicenseCheckCallback(private val viewModel: UserViewModel) : LoadListener<Any?> {
    override fun onSuccess(data: Any?) {
        // The cast throws if data is null or of any other type, so the caller must deliver a
        // LicenseModel here.
        val responseBody = data as LicenseModel
        viewModel.refreshing.setValue(false)


        // Only licenseData decides the outcome: a response whose licenseData is null is never
        // stored in license and shows the empty state instead.
        if (responseBody.licenseData!=null) {

            viewModel.emptyState.setValue(false)
            viewModel.license.setValue(responseBody)

        } else {
            viewModel.showEmptyState(0, null)

        }

    }

    override fun onError2(t: Throwable?) {
        viewModel.refreshing.setValue(false)

        val msg = try {
            Log.getStackTraceString(t)
        } catch (ex: Exception) {
            ""
        }

        BugfenderLogger.logRemote(
            viewModel.TAG,
            "callLicenseCheckAPI : onException -> $msg"
        )
        viewModel.showEmptyState(0, t?.localizedMessage)

    }

    override fun onStatus(response: ErrorResponseModel, responseCode: Int) {
        viewModel.apply {
            refreshing.setValue(false)

            showEmptyState(0, response.message)
            NetworkManager.showHttpErrorToast(responseCode, context)

            // A 403 also posts the server message as a ConsumableValue on errorMessage, on top of
            // the empty state and toast that every code gets.
            if (responseCode == 403) {
                errorMessage.setValue(ConsumableValue(response.message))
            }

            // If building or sending the detailed line throws, a shorter line without code or
            // message is logged instead.
            try {
                BugfenderLogger.logRemote(TAG, "callLicenseCheckAPI : onError: $responseCode :${response.message}")
            } catch (e: Exception) {
                BugfenderLogger.logRemote(TAG, "callLicenseCheckAPI : onError")
            }
        }
    }
}
