/*
 * Receives the outcome of submitting a mobile-key invitation code and reports it to
 * RenleTroViewModel and an optional button helper. Success raises the SDK's key-refresh flag and
 * posts true. Failure posts false, shows the error through the helper and logs it; the retry
 * listener is passed on only for some error codes.
 */
package renleTro

import android.view.View
import app.adapters.Utilities
import app.log.BugfenderLogger
import app.ui.DialogCallback
import app.ui.MobileKeyErrorMessage
import io.alsavel.renleTro.viewModel.RenleTroViewModel
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.utils.ConsumableValue
import messages.ButtonProgressHelper
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode as APIErrorTypes

class InvitationCodeSubmitCallback(
    private val viewModel: RenleTroViewModel,
    private val callback: ButtonProgressHelper?
) : DialogCallback {
    override fun onSuccess() {
        // Set before result is posted, so anything reacting to the true result already sees the
        // flag raised.
        SdkManager.getInstance().shouldRefreshKeysOnNxgData = true
        viewModel.result.setValue(ConsumableValue(true))
        BugfenderLogger.log(
            viewModel.tag,
            "submitInvitationCode()-> Success"
        )
    }

    override fun showDialog(error: MobileKeyErrorMessage?, clickListener: View.OnClickListener?) {
        viewModel.result.setValue(ConsumableValue(false))
        var reTryAble = false
        // A null error stays non-retryable, so no listener is passed on.
        if (error != null) {
            // Only transient failures offer a retry action
            reTryAble =
                error.exception.errorCode == APIErrorTypes.INTERNAL_ERROR || error.exception.errorCode == APIErrorTypes.SERVER_UNREACHABLE || error.exception.errorCode == APIErrorTypes.SDK_BUSY
        }
        // clickListener is forwarded only when reTryAble is true; for example, SDK_BUSY keeps it,
        // while any other code passes null.
        callback?.showError(
            error?.errorMessage,
            if (reTryAble) clickListener else null
        )
        // A missing or empty message is logged remotely as a bare failure; otherwise the message
        // goes to the local tagged log.
        if (error == null || error.errorMessage.isEmpty()) {
            BugfenderLogger.logRemote(viewModel.tag, "submitInvitationCode()-> Failure")
        } else {
            Utilities.logWithTag(
                "submitInvitationCode()-> Failure -> err: ",
                error.errorMessage,
                viewModel.tag
            )
        }

    }
}
