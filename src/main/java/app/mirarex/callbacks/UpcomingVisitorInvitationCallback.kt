/*
 * Handles the invitation metadata response that comes before loading the upcoming-visitor list. On
 * success it may fill an empty status filter with the server's default statuses, then calls
 * loadMiraRex with the page, dates, status filter and sort order given to the constructor. On
 * failure it posts a toast, reports an empty result and clears isLoading. A thrown error is also
 * crash-logged, and a 403 also posts forbiddenMessage.
 */
package app.mirarex.callbacks

import crashlogging.CrashReport
import crashlogging.LogTask
import crashreporting.AppContainer
import app.error.ErrorResponseModel
import app.filter.FilterCriteria
import io.alsavel.admin.visitorManagement.miraRex.viewModel.UpcomingVisitorViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import app.log.BugfenderLogger as AppLogger
import app.status.model.InvitationMetaStatusReponse as InvitationMetaStatusResponse

/**
 * The constructor values are held only so they can be passed unchanged to the follow-up
 * loadMiraRex call.
 */
class UpcomingVisitorInvitationCallback(
    val page: Int,
    val invitationStatus: FilterCriteria,
    val viewModel: UpcomingVisitorViewModel,
    val fromDate: String?,
    val toDate: String,
    val statusFilter: String,
    val sortOrder: String
) : LoadListener<InvitationMetaStatusResponse> {

    override fun onSuccess(result: InvitationMetaStatusResponse) {
        val pinnedStatuses =
            result.data.defaultFilters.statuses
        if (pinnedStatuses.isNotEmpty()) {
            // Default statuses are applied only when no status filter is set yet
            if (invitationStatus.tags.isEmpty()) {
                // Builds two lists in parallel: status uuids become the filter tags, and
                // descriptions are joined for the query text. For example, "Pending" and
                // "Approved" give the query "Pending, Approved".
                val invitationStatusList = ArrayList<String>()
                val invitationUuidList = ArrayList<String>()
                for (status in pinnedStatuses) {
                    invitationUuidList.add(status.uuid)
                    invitationStatusList.add(status.description)
                }
                val invitationStatusText =
                    invitationStatusList.joinToString(", ")
                invitationStatus.query = invitationStatusText
                invitationStatus.tags = invitationUuidList
                // clearEvent fires only when default statuses were applied to the filter.
                viewModel.clearEvent.value = null
            }
        }
        // The list load runs on every success, whether or not defaults were applied, with a first
        // argument fixed at 1 and the filter possibly just changed.
        viewModel.loadMiraRex(
            1,
            page,
            invitationStatus,
            this.fromDate,
            this.toDate,
            this.statusFilter,
            this.sortOrder
        )
    }

    override fun onError2(throwable: Throwable?) {
        viewModel.toastMessage.value = throwable?.localizedMessage
        // A null throwable skips crash logging, but the empty-result handling and loading reset
        // still run.
        if (throwable != null) {
            val crashLogger = AppContainer.getInstance().appComponent.crashLogger
            val thread = Thread.currentThread()
            val currentTimeMillis = System.currentTimeMillis()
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
        // The empty result is reported before isLoading is cleared, with the same message as the
        // toast.
        viewModel.handleEmptyResult(errorMessage = throwable?.localizedMessage)
        viewModel.isLoading.value = false
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.handleEmptyResult(errorMessage = errorResponse.message)
        viewModel.toastMessage.value = errorResponse.message
        viewModel.isLoading.value = false
        // A 403 additionally posts forbiddenMessage, wrapped in ConsumableValue, after the loading
        // state is cleared.
        if (statusCode == 403) {
            viewModel.forbiddenMessage.value = ConsumableValue(errorResponse.message)
        }
    }
}
