/*
 * Applies the result of an access-log list request to the AccessLogViewModel. A non-empty success
 * records the page size, clears refreshing, and puts the rows in logs when type is "1" or in
 * filteredLogs otherwise. An empty success, a status error or an exception goes to applyFilter
 * with the callback instead. Every path ends by setting isLoading to false.
 */
package accesslog2

import android.util.Log
import app.error.ErrorResponseModel
import accesslogfilter.AccessLogFilter
import app.adapters.Utilities
import io.alsavel.admin.activityLog.accessLog.model.AccessLogResponse
import io.alsavel.admin.activityLog.accessLog.viewModel.AccessLogViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import app.log.BugfenderLogger as RemoteLogger

class AccessLogListCallback(
    val viewModel: AccessLogViewModel,
    val type : String,
    val callback : AccessLogFilter
) : LoadListener<AccessLogResponse> {
    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        // Status errors pass the server message with 0 as the type argument, whatever this
        // callback's own type is.
        viewModel.applyFilter(errorResponse.message, 0, callback)
        // singleEvent receives the raw status code, such as 401 or 500.
        viewModel.singleEvent.value = code
        try {
            RemoteLogger.log(
                viewModel.tag,
                "getAccessLogList : onError: $code :${errorResponse.message}"
            )
        }catch (e: Exception){
            // Fallback log without code or message, in case building or sending the detailed line
            // throws.
            RemoteLogger.log(
                viewModel.tag,
                "getAccessLogList : onError"
            )
        }
        viewModel.isLoading.value = false
        // Only a 403 also shows a toast with the server message.
        if(code == 403) viewModel.toastMessage.value = ConsumableValue(errorResponse.message)
    }

    override fun onError2(throwable: Throwable?) {
        if (throwable != null){
            Utilities.logWithTag(
                "getAccessLogList : onException -> ", try {
                    // If the stack trace cannot be built, an empty string is logged instead.
                    Log.getStackTraceString(throwable)
                } catch (e: Exception) {
                    ""
                }, viewModel.tag
            )
        }
        // localizedMessage may be null; a null throwable passes null as well.
        viewModel.applyFilter(throwable?.localizedMessage, 0, callback)
        viewModel.isLoading.value = false
    }

    override fun onSuccess(result: AccessLogResponse) {
        if(result.data.isNotEmpty()){
            viewModel.pageSize = result.meta.pagination.pageSize
            viewModel.isRefreshing.value = false
            // Type "1" is the first page; any other type goes to the filtered list
            if(type == "1"){
                viewModel.logs.value = result.data
            }else {
                viewModel.filteredLogs.value = result.data
            }
        }else {
            // Empty page: type must parse as an Int here, so "2" passes 2.
            viewModel.applyFilter(null, type.toInt(), callback)
        }
        viewModel.isLoading.value = false
    }

}
