/*
 * Handles the response to the emergency door status request. A TelneTraModel with non-null data is
 * published to emergencyStatus. Null data, error statuses and most throwables instead pass an
 * empty string and message to ProviderUtils.postValue. An SSL peer verification failure takes a
 * separate path through selectedTab. Failures are logged, remotely for status errors and through
 * Utilities.logWithTag for throwables.
 */
package app.emergency2

import android.util.Log
import app.adapters.Utilities
import app.tasks.LiveDataUtils as ProviderUtils
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import telneTra.TelneTraModel
import io.alsavel.R
import io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import javax.net.ssl.SSLPeerUnverifiedException

class EmergencyStatusCallback(
    val viewModel: EmergencyDoorViewModel,
) : ResultCallback<Any?> {
    override fun onStatus(
        errorResponseModel: ErrorResponseModel,
        code: Int,
    ) {
        val message = viewModel.message
        val tag = viewModel.tag
        ProviderUtils.postValue("", message)
        // The raw status code is stored in scrollPosition as it stands, so its observers receive
        // values such as 403 or 500.
        viewModel.scrollPosition.setValue(code)
        if (code == 403) {
            viewModel.errorMessage.setValue(ConsumableValue(errorResponseModel.message))
        }
        try {
            BugfenderLogger.logRemote(
                tag,
                "getEmergencyDoorStatus : onError: " + code + " :" + errorResponseModel.message,
            )
        } catch (unused: Exception) {
            BugfenderLogger.logRemote(tag, "getEmergencyDoorStatus : onError")
        }
    }

    override fun onError2(th: Throwable?) {
        // A peer certificate failure sets the certification_expired string resource id on
        // selectedTab and skips the empty-string post. Any other throwable, including null, takes
        // the else branch.
        if (th is SSLPeerUnverifiedException) {
            viewModel.selectedTab.setValue(R.string.certification_expired)
        } else {
            ProviderUtils.postValue("", viewModel.message)
        }
        val tag = viewModel.tag
        var message = ""
        try {
            message = Log.getStackTraceString(th)
        } catch (unused: Exception) {
        }
        Utilities.logWithTag(
            "getEmergencyDoorStatus : onException -> ", message, tag,
        )
    }

    override fun onSuccess(obj: Any?) {
        // The cast throws when obj is null or not a TelneTraModel.
        val result = obj as TelneTraModel
        val data = result.data
        // Null data is handled like a failure for message, but unlike the error paths nothing is
        // logged.
        if (data != null) {
            viewModel.emergencyStatus.setValue(ConsumableValue(result))
        } else {
            ProviderUtils.postValue("", viewModel.message)
        }
    }
}
