/*
 * Handles the three outcomes of loading visitor types and writes them into
 * SelectVisitorTypeViewModel's LiveData. On both a status error and an exception, the message goes
 * to events and loadVisitorTypes is called with request type 0 and that message. A 403 status also
 * posts a consumable messageEvent. On success, a non-empty list goes to visitorTypes when
 * requestType is 1 and to visitorTypeResults otherwise. An empty list calls loadVisitorTypes again
 * with the same requestType.
 */
package visitor3

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.visitorManagement.selectVisitorType.viewModel.SelectVisitorTypeViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import java.net.HttpURLConnection
import visitor.type.SelectVisitorTypeResponse

class VisitorTypeCallback( private val viewModel: SelectVisitorTypeViewModel,  private val requestType: Int) :
    ResultCallback<SelectVisitorTypeResponse> {
    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        val tag =  viewModel.tag
        viewModel.events.value = errorResponse.message
        viewModel.loadVisitorTypes(0,errorResponse.message)

        when (code) {
            HttpURLConnection.HTTP_FORBIDDEN -> {
                viewModel.messageEvent.value = ConsumableValue(errorResponse.message)
            }
        }

        try {
            // If building or sending the detailed message throws, a shorter line without the code
            // and message is logged instead.
            BugfenderLogger.logRemote(tag,
                "getVisitorTypes : onError: $code :${errorResponse.message}")
        } catch (ex: Exception) {
            BugfenderLogger.logRemote(tag,
                "getVisitorTypes : onError")
        }
    }

    override fun onError2(ex: Throwable?) {
        val tag = viewModel.tag
        // If getStackTraceString throws, the stack trace text falls back to an empty string, so
        // logging still goes ahead.
        val stackTraceString = try {
            Log.getStackTraceString(ex)
        } catch (e: Exception) {
            ""
        }
        Utilities.logWithTag("getVisitorTypes : onException -> ", stackTraceString, tag)
        viewModel.loadingState.value = false
        viewModel.events.value = ex?.localizedMessage
        viewModel.loadVisitorTypes(0,ex?.localizedMessage)
    }

    override fun onSuccess(result: SelectVisitorTypeResponse) {
        if (result.visitorTypeList.isNotEmpty()) {
            // pageSize and loading change only when the page holds at least one visitor type;
            // loadingState is cleared in both cases.
            viewModel.pageSize=result.meta.pagination.pageSize
            viewModel.loading.value = false
            if(requestType==1) {
                viewModel.visitorTypes.value = result.visitorTypeList
            } else{
                viewModel.visitorTypeResults.value=result.visitorTypeList
            }
        }else{
            viewModel.loadVisitorTypes(requestType,null)
        }
        viewModel.loadingState.value = false

    }
}
