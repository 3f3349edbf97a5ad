/*
 * Receives the result of the invitation status request and writes it into
 * UpcomingBeldaDorViewModel's observable fields. Each of the three outcomes first sets
 * showDialogEvent to false, so the progress dialog closes however the request ends. A successful
 * result with data publishes the response and re-applies the filter. Errors go into errorMessage
 * or statusResult and are logged to Bugfender under the view model's logTag.
 */
package beldador

import android.util.Log
import app.error.ErrorResponseModel
import app.filter.InvitationStatusResponse
import io.alsavel.admin.visitorManagement.upcomingBeldaDor.viewModel.UpcomingBeldaDorViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import app.log.BugfenderLogger

class InvitationStatusCallback(invitationStatus: UpcomingBeldaDorViewModel) :
    LoadListener<InvitationStatusResponse> {
    val viewModel: UpcomingBeldaDorViewModel

    init {
        this.viewModel = invitationStatus
    }

    override fun onSuccess(result: InvitationStatusResponse) {
        val invitationStatusResponse: InvitationStatusResponse = result
        viewModel.showDialogEvent.setValue(false)
        // An empty data list leaves accessGroupResult and filterResponse untouched, so the screen
        // keeps what it showed before.
        if (!invitationStatusResponse.data.isEmpty()) {
            viewModel.accessGroupResult.setValue(ConsumableValue(invitationStatusResponse))
            viewModel.filterResponse = invitationStatusResponse
            viewModel.applyFilterResponse()
        }
    }

    override fun onError2(th: Throwable?) {
        viewModel.showDialogEvent.setValue(false)
        val message: String? = th?.localizedMessage
        viewModel.errorMessage.setValue(message)
        // If formatting the stack trace fails, the log entry is still written, with an empty
        // trace.
        val stackTraceString: String = try {
            Log.getStackTraceString(th)
        } catch (e: Exception) {
            ""
        }
        val logMessage = "getInvitationStatus : onException -> " + stackTraceString
        BugfenderLogger.log(viewModel.logTag, logMessage)
    }

    override fun onStatus(errorResponseModel: ErrorResponseModel, i: Int) {
        val tag = viewModel.logTag
        viewModel.showDialogEvent.setValue(false)
        // 403 is reported as a separate event
        if (i != 403) {
            viewModel.errorMessage.setValue(errorResponseModel.message)
        } else {
            viewModel.statusResult.setValue(ConsumableValue(errorResponseModel.message))
        }
        // If building the detailed message throws, a shorter entry without the code and message is
        // logged instead.
        try {
            BugfenderLogger.log(tag, "getInvitationStatus : onError: $i :" + errorResponseModel.message)
        } catch (e: Exception) {
            BugfenderLogger.log(tag, "getInvitationStatus : onError")
        }
    }
}
