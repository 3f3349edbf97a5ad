/*
 * Applies pin-list load results to a PinListViewModel. A non-empty list is shown, while an empty
 * one sets error state 3 and signals through pinActionResult whether pins may be created. Server
 * errors toast, log remotely and set error state 2; exceptions are logged locally and also set
 * state 2. Every path ends with isLoading false.
 */
package pinlist3

import android.util.Log
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.pins.model.PinListModel
import io.alsavel.admin.pinList.viewModel.PinListViewModel
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import app.adapters.Utilities

class PinListCallback(private val viewModel: PinListViewModel) : LoadListener<PinListModel> {
    override fun onSuccess(result: PinListModel) {
        val hasData = result.pinData.isNotEmpty()
        if (hasData) {
            viewModel.showEmptyState.value = false
            viewModel.pins.value = result.pinData
            viewModel.pinActionResult.value = ConsumableValue(true)
        } else {
            viewModel.setError(null, 3)
            val isHideEnabled = !PolicyManager.getPropertyPolicy().canCreatePin
            // The double negation reduces to canCreatePin, so a policy that forbids creating pins
            // posts false.
            viewModel.pinActionResult.value = ConsumableValue(!isHideEnabled)
        }
        viewModel.isLoading.value = false
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.setError(errorResponse.message, 2)
        val TAG = viewModel.TAG
        viewModel.toastEvent.value = errorResponse.message
        viewModel.isLoading.value = false
        // Only a 403 raises the one-shot errorEvent; other codes stop at the toast.
        if (statusCode == 403) {
            viewModel.errorEvent.value = ConsumableValue(errorResponse.message)
        }
        // If building the detailed message throws, a shorter line is still logged.
        try {
            BugfenderLogger.logRemote(
                TAG,
                "getPinList : onError: " + statusCode + " :" + errorResponse.message
            )
        } catch (e: Exception) {
            BugfenderLogger.logRemote(TAG, "getPinList : onError")
        }
    }

    override fun onError2(t: Throwable?) {
        val TAG = viewModel.TAG
        var logContent: String
        // Log.getStackTraceString returns an empty string for a null throwable, and the catch
        // keeps logging going if it throws.
        try {
            logContent = Log.getStackTraceString(t)
        } catch (e: Exception) {
            logContent = ""
        }

        Utilities.logWithTag(
            "getPinList : onException -> ",
            logContent,
            TAG
        )
        // A null throwable sets the error with a null message.
        viewModel.setError(t?.localizedMessage, 2)
        viewModel.isLoading.value = false
    }
}
