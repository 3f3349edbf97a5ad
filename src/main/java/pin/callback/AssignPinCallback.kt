/*
 * Receives the outcome of an assign-pin request and writes it into PinViewModel's observable
 * fields. Every path first sets pinVisible to false and then fills errorText. On success,
 * result.data is also published once through badgeTypeResult. Exceptions are logged locally, and
 * status errors are logged remotely.
 */
package pin.callback

import android.util.Log

import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.pin.PinResponse

import io.alsavel.admin.pin.viewModel.PinViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

/**
 *
 * [AssignPinCallback] will be received the Response from the API call either Success data or failure
 */
class AssignPinCallback(private val viewModel: PinViewModel) : LoadListener<PinResponse> {

    override fun onError2(e: Throwable?) {
        val tag = viewModel.tag
        // If formatting the trace throws, an empty string is logged instead, so the callback still
        // reaches the view model updates.
        val errorString = try {
            Log.getStackTraceString(e)
        } catch (e2: Exception) {
            ""
        }
        Utilities.logWithTag("assignNewPin : onException -> ", errorString, tag)
        viewModel.pinVisible.value = false
        viewModel.errorText.value = e?.localizedMessage
    }

    override fun onSuccess(result: PinResponse) {
        viewModel.pinVisible.value = false
        // The server's success message reuses errorText, the same field that failures write to.
        viewModel.errorText.value = result.meta.message
        viewModel.badgeTypeResult.value = ConsumableValue(result.data)
    }

    override fun onStatus(errorResponse: ErrorResponseModel, errorCode: Int) {
        val tag = viewModel.tag
        viewModel.pinVisible.value = false
        viewModel.errorText.value = errorResponse.message
        // Only a 403 is sent to errorMessage as a one-shot ConsumableValue. Other codes show up
        // only through errorText.
        if (errorCode == 403) {
            viewModel.errorMessage.value = ConsumableValue(errorResponse.message)
        }
        // If the detailed remote log throws, a shorter line without the code and message is sent
        // instead.
        try {
            BugfenderLogger.logRemote(tag, "assignNewPin : onError: $errorCode :${errorResponse.message}")
        } catch (e: Exception) {
            BugfenderLogger.logRemote(tag, "assignNewPin : onError")
        }
    }
}
