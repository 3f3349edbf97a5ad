/*
 * Handles a ChangedStatusResponse for the upcoming-visitor view model. Every outcome resets
 * refreshEvent to false. Success fires closeEvent when a status is present, and failures post a
 * toast, with a crash report for thrown errors and a forbidden message for 403.
 */
package app.mirarex.callbacks

import crashlogging.CrashReport
import crashlogging.LogTask
import crashreporting.AppContainer
import app.error.ErrorResponseModel
import io.alsavel.admin.visitorManagement.miraRex.viewModel.UpcomingVisitorViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import app.log.BugfenderLogger as AppLogger
import app.status.model.ChangedStatusResponse

class UpcomingVisitorFetchCallback(
    val viewModel: UpcomingVisitorViewModel
) : LoadListener<ChangedStatusResponse> {

    override fun onSuccess(result: ChangedStatusResponse) {
        // closeEvent fires only when both invitationList and its status are non-null. refreshEvent
        // is reset in either case.
        if (result.invitationList?.status != null) {
            viewModel.closeEvent.value = null
        }
        viewModel.refreshEvent.value = false
    }

    override fun onError2(throwable: Throwable?) {
        viewModel.refreshEvent.value = false
        viewModel.toastMessage.value = throwable?.localizedMessage
        // A null throwable still sets the toast, to null, but skips the crash report and trace
        // log.
        if (throwable != null) {
            val crashLogger = AppContainer.getInstance().appComponent.crashLogger
            val thread = Thread.currentThread()
            val currentTimeMillis = System.currentTimeMillis()
            // The crash report carries the current time and thread and is queued on the crash
            // logger's worker.
            crashLogger.worker.a(
                LogTask(
                    CrashReport(
                        crashLogger,
                        currentTimeMillis,
                        throwable,
                        thread
                    )
                )
            )
            AppLogger.log(
                "AppTrace",
                throwable.message
            )
        }
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.refreshEvent.value = false
        viewModel.toastMessage.value = errorResponse.message
        // A 403 also posts the message to forbiddenMessage, wrapped in ConsumableValue, in
        // addition to the toast.
        if (statusCode == 403) {
            viewModel.forbiddenMessage.value = ConsumableValue(errorResponse.message)
        }
    }
}
