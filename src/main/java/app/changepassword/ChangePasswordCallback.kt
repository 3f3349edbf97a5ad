/*
 * Listens for a password-change request and drives ChangePasswordViewModel with the outcome. Every
 * outcome first dismisses the view model's loader and then writes a message to input. Only a
 * success with a non-empty meta message also publishes that message once to result, through a
 * ConsumableValue. Error statuses, exceptions and successes with no message are logged remotely
 * under the view model's tag.
 */
package app.changepassword

import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.error.ErrorResponseModel
import app.error.StatusResponse
import app.log.BugfenderLogger
import io.alsavel.R
import io.alsavel.changePassword.viewModel.ChangePasswordViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class ChangePasswordCallback(
    private val viewModel: ChangePasswordViewModel,
    private val context: Context?,
) : LoadListener<StatusResponse> {

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        viewModel.loader?.dismissSafely()
        viewModel.input.value = errorResponse.message
        BugfenderLogger.logRemote(
            viewModel.tag,
            "updatePassword() -> onError() -> ${errorResponse.message}"
        )
    }

    override fun onError2(ex: Throwable?) {
        viewModel.loader?.dismissSafely()
        viewModel.input.value = ex?.message
        // Getting the stack trace is wrapped so that if it fails, the log line is still sent with
        // an empty trace.
        val stringError = try {
            Log.getStackTraceString(ex)
        } catch (e: Exception) {
            ""
        }
        BugfenderLogger.logRemote(
            viewModel.tag,
            "updatePassword -> onException -> $stringError"
        )
    }

    override fun onSuccess(result: StatusResponse) {
        viewModel.loader?.dismissSafely()
        val meta = result.meta
        // A success whose meta is null, or whose message is null or "", goes to the else branch:
        // it shows the generic title and publishes nothing to result.
        if (meta != null && !TextUtils.isEmpty(meta.message)) {
            viewModel.input.value = meta.message
            viewModel.result.value = ConsumableValue(meta.message)
        } else {
            // With a null context, input is set to null and the logged text ends in "null".
            viewModel.input.value = context?.getString(R.string.something_went_wrong_title)
            BugfenderLogger.logRemote(
                viewModel.tag,
                "updatePassword -> " + context?.getString(R.string.something_went_wrong_title)
            )
        }
    }

}
