/*
 * Applies the reply to a visitor detail update to EditVisitorDetailViewModel. Each path first
 * clears loadingEvent and then sets messageEvent: to the server's meta message on success, to
 * "NoResponse" when that message is empty, to the error body's message on a status error, or to
 * the exception's localized message. Only a success that carries a message publishes the full
 * result in stateEvent. Both failure paths send a line to the remote logger.
 */
package app.visitor.edit

import android.text.TextUtils
import android.util.Log
import app.error.ErrorResponseModel
import app.log.BugfenderLogger as RemoteLogger
import app.visitor.model2.VisitorDetailModel
import io.alsavel.admin.visitorManagement.editVisitorDetail.viewModel.EditVisitorDetailViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class EditVisitorDetailCallback(private val viewModel: EditVisitorDetailViewModel) :
    LoadListener<VisitorDetailModel> {
    override fun onSuccess(result: VisitorDetailModel) {
        viewModel.loadingEvent.value = false
        // TextUtils.isEmpty treats null and "" alike, so both give "NoResponse" and leave
        // stateEvent unchanged.
        if (!TextUtils.isEmpty(result.meta.message)) {
            viewModel.messageEvent.value = result.meta.message
            viewModel.stateEvent.value = result
        } else {
            viewModel.messageEvent.value = "NoResponse"
        }

    }

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        viewModel.loadingEvent.value = false
        viewModel.messageEvent.value = errorResponse.message
        // A 403 also posts saveResult (the screen's error dialog), on top of the message.
        if (status == 403) {
            viewModel.saveResult.value = ConsumableValue(errorResponse.message)
        }
        try {
            RemoteLogger.logRemote(
                viewModel.TAG,
                "updateVisitorRequest : onError: $status :${errorResponse.message}"
            )
        } catch (e1: Exception) {
            // Used when building the detailed message throws.
            RemoteLogger.logRemote(viewModel.TAG, "updateVisitorRequest : onError")
        }
    }

    override fun onError2(e: Throwable?) {
        viewModel.loadingEvent.value = false
        // A null throwable posts a null message.
        viewModel.messageEvent.value = e?.localizedMessage
        // Fall back to an empty trace if it cannot be built
        val stackTrace = try {
            Log.getStackTraceString(e)
        } catch (e1: Exception) {
            ""
        }
        // The whole stack trace goes into a single remote log message, or "" if it could not be
        // built.
        RemoteLogger.logRemote(
            viewModel.TAG,
            "updateVisitorRequest : onException -> $stackTrace"
        )
    }


}
