/*
 * Takes the result of a PeltaLin list load and writes it into PeltaLinViewModel's observable
 * fields. A non-empty page sets pageSize, clears isLoading and fills visitorLogs or filteredLogs,
 * depending on visitorType. An empty page, a thrown error or a status reply goes instead to
 * viewModel.applyFilter, with the original filter request. All three callbacks clear isRefreshing.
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

class PeltaLinCallback(
    private val viewModel: PeltaLinViewModel,
    private val visitorType: String,
    private val request: PeltaLinFilter,
) :
    LoadListener<PeltaLinResponse> {
    override fun onSuccess(result: PeltaLinResponse) {
        val requestModel = result
        if (requestModel.data.isNullOrEmpty()) {
            // visitorType must be a decimal integer string, because Integer.parseInt throws
            // NumberFormatException otherwise; for example, "1" passes 1 to applyFilter.
            viewModel.applyFilter(null, Integer.parseInt(visitorType), request)
        } else {
            viewModel.pageSize = requestModel.meta.pagination.pageSize
            viewModel.isLoading.setValue(false)
            // Only the exact string "1" selects visitorLogs; values such as "01" or "2" go to
            // filteredLogs.
            if (visitorType == "1") {
                viewModel.visitorLogs.setValue(requestModel.data)
            } else {
                viewModel.filteredLogs.setValue(requestModel.data)
            }
        }
        viewModel.isRefreshing.setValue(false)
    }

    override fun onError2(throwable: Throwable?) {
        throwable?.let {
            // If building the stack trace throws, an empty string is logged in its place, so the
            // flow still reaches applyFilter.
            Utilities.logWithTag(
                "getPeltaLinList : onException -> ",
                try {
                    Log.getStackTraceString(it)
                } catch (exception: Exception) {
                    ""
                },
                viewModel.tag
            )
        }
        // Also runs for a null throwable, and then applyFilter gets a null message with 0.
        viewModel.applyFilter(throwable?.localizedMessage, 0, request)
        viewModel.isRefreshing.setValue(false)
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.isRefreshing.setValue(false)
        // 204: no content
        if (statusCode == 204) {
            // A 204 takes the same shape as an empty success (null message, 1) rather than the
            // error shape (message, 0).
            viewModel.applyFilter(null, 1, request)
        } else
            viewModel.applyFilter(errorResponse.message, 0, request)

        // countEvent receives every status code, not just error codes, and is set after
        // applyFilter.
        viewModel.countEvent.setValue(statusCode)
        if (statusCode == 403)
            viewModel.toastMessage.setValue(ConsumableValue(errorResponse.message))
        try {
            BugfenderLogger.logRemote(
                viewModel.tag,
                "getPeltaLinList : onError: $statusCode :${errorResponse.message}"
            )

        } catch (exception: Exception) {
            // Runs if building or sending the detailed remote log throws, so a fixed message is
            // still recorded.
            BugfenderLogger.logRemote(
                viewModel.tag,
                "getPeltaLinList : onError"
            )
        }
    }
}
