package auditcallback

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger as RemoteLogger
import io.alsavel.admin.activityLog.auditLog.model.AuditLogResponse
import io.alsavel.admin.activityLog.auditLog.viewModel.AuditLogViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import params.ShareParams

/**
 * Routes one audit-log page result into the view model, as AccessLogListCallback does for the
 * access log. page is the decimal page number, "1" meaning the first page.
 */
class AuditLogCallback(
    val viewModel: AuditLogViewModel,
    val page: String,
    val filter: ShareParams
) : LoadListener<AuditLogResponse> {
    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.fetchAuditLogs(errorResponse.message, 0, filter)
        viewModel.pageChangeEvent.value = code
        RemoteLogger.log(viewModel.TAG, "getAuditLogList : onError: $code :${errorResponse.message}")
        viewModel.isFetching.value = false
        if (code == 403) viewModel.toastEvent.value = ConsumableValue(errorResponse.message)
    }

    override fun onError2(throwable: Throwable?) {
        if (throwable != null) {
            Utilities.logWithTag("getAuditLogList : onException -> ", Log.getStackTraceString(throwable), viewModel.TAG)
        }
        viewModel.fetchAuditLogs(throwable?.localizedMessage, 0, filter)
        viewModel.isFetching.value = false
    }

    override fun onSuccess(result: AuditLogResponse) {
        if (result.data.isNotEmpty()) {
            viewModel.pageSize = result.meta.pagination.pageSize
            viewModel.isRefreshing.value = false
            // The first page replaces the list; later pages go to the pending list for the adapter
            if (page == "1") {
                viewModel.auditLogs.value = result.data
            } else {
                viewModel.pendingLogs.value = result.data
            }
        } else {
            viewModel.fetchAuditLogs(null, page.toInt(), filter)
        }
        viewModel.isFetching.value = false
    }
}
