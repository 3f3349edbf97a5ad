/*
 * Takes the result of a PeltaLin user list load and pushes it into PeltaLinViewModel, logging
 * under getPeltaLinUserList labels. Each callback sets view model fields with setValue. Whenever
 * there is no page to show, it hands applyFilter the original filter request. isRefreshing is
 * cleared on every path.
 */
package peltaLin

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.activityLog.peltaLin.viewModel.PeltaLinViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import app.peltalin.filter.PeltaLinFilter
import visitor2.PeltaLinResponse

/**
 * Same flow as PeltaLinCallback, with separate log labels; visitorType "1" fills visitorLogs,
 * anything else fills filteredLogs.
 */
class PeltaLinUserCallback(
    private val viewModel: PeltaLinViewModel,
    private val visitorType: String,
    private val request: PeltaLinFilter,
) :
    LoadListener<PeltaLinResponse> {
    override fun onSuccess(result: PeltaLinResponse) {
        val requestModel = result
        // The non-empty check comes first here, and meta.pagination is read only when data has
        // entries, so an empty response never touches meta.
        if (!requestModel.data.isNullOrEmpty()) {
            viewModel.pageSize = requestModel.meta.pagination.pageSize
            viewModel.isLoading.setValue(false)
            if (visitorType == "1") {
                viewModel.visitorLogs.setValue(requestModel.data)
            } else {
                viewModel.filteredLogs.setValue(requestModel.data)
            }
        } else {
            // Null or empty data passes visitorType parsed as an Int, so "2" becomes 2; a
            // non-numeric visitorType throws NumberFormatException.
            viewModel.applyFilter(null, Integer.parseInt(visitorType), request)
        }
        viewModel.isRefreshing.setValue(false)
    }

    /**
     * Logs the stack trace locally when one exists, then passes applyFilter the exception's
     * localized message with 0, or null with 0 when throwable is null.
     */
    override fun onError2(throwable: Throwable?) {
        throwable?.let {
            Utilities.logWithTag(
                "getPeltaLinUserList : onException -> ",
                try {
                    Log.getStackTraceString(it)
                } catch (exception: Exception) {
                    ""
                },
                viewModel.tag
            )
        }
        viewModel.applyFilter(throwable?.localizedMessage, 0, request)
        viewModel.isRefreshing.setValue(false)
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        // isRefreshing is cleared before branching here, whereas onSuccess and onError2 clear it
        // last.
        viewModel.isRefreshing.setValue(false)
        // 204: no content
        if (statusCode == 204) {
            // The no-content case gets a null message and 1 rather than the server message and 0.
            viewModel.applyFilter(null, 1, request)
        } else
            viewModel.applyFilter(errorResponse.message, 0, request)
        viewModel.countEvent.setValue(statusCode)
        // Only 403 also posts the server message to toastMessage, wrapped in ConsumableValue.
        if (statusCode == 403)
            viewModel.toastMessage.setValue(ConsumableValue(errorResponse.message))
        // The catch sends a fixed message instead if building or sending the detailed remote log
        // throws.
        try {
            BugfenderLogger.logRemote(
                viewModel.tag,
                "getPeltaLinUserList : onError: $statusCode :${errorResponse.message}"
            )

        } catch (exception: Exception) {
            BugfenderLogger.logRemote(
                viewModel.tag,
                "getPeltaLinUserList : onError"
            )
        }
    }
}
