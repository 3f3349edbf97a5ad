/*
 * Handles an access-group request for one location. On either failure it re-enables the view, puts
 * an error text in responseState, clears loading and sends a remote log line. On success it
 * publishes the AccessGroupModel to filterResult and starts a second fetch for the same location,
 * whose result AccessGroupListCallback puts into filterItems.
 */
package filter.callbacks

import android.util.Log
import app.error.ErrorResponseModel
import app.filter3.FetchFilterByTypeCoroutine
import app.log.BugfenderLogger
import app.model2.AccessGroupModel
import io.alsavel.admin.filter.viewModel.FilterViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class LocationAccessGroupCallback(
    private val viewModel: FilterViewModel,
    private val locationUuid: String
) : LoadListener<Any?> {

    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        // If the message is null, responseState shows "NoUser".
        val errorValue = errorResponse.message ?: "NoUser"
        viewModel.enabled.setValue(true)
        viewModel.responseState.setValue(errorValue)
        val tag = viewModel.tag
        viewModel.loading.setValue(false)
        // Only a 403 code also raises a one-shot errorMessage carrying the server message.
        if (code == 403) {
            viewModel.errorMessage.setValue(ConsumableValue(errorResponse.message))
        }
        try {
            BugfenderLogger.logRemote(
                tag,
                "getAccessGroupData : onError: $code :" + errorResponse.message
            )
        } catch (e: Exception) {
            // If building or sending the detailed line throws, a shorter line without the code and
            // message is sent instead.
            BugfenderLogger.logRemote(tag, "getAccessGroupData : onError")
        }
    }

    override fun onError2(exception: Throwable?) {
        val errorValue = exception?.localizedMessage ?: "NoUser"
        viewModel.enabled.setValue(true)
        viewModel.responseState.setValue(errorValue)
        viewModel.loading.setValue(false)
        // If formatting the throwable fails, an empty trace is logged.
        val stackTrace = try {
            Log.getStackTraceString(exception)
        } catch (e: Exception) {
            ""
        }
        BugfenderLogger.logRemote(viewModel.tag, "getAccessGroupData : onException -> $stackTrace")
    }

    override fun onSuccess(result: Any?) {
        val responseData = result as AccessGroupModel
        val tenantCallback = AccessGroupListCallback(viewModel)
        // The follow-up fetch runs on the repository's coroutine scope, so its result arrives
        // later through tenantCallback rather than inside this method.
        viewModel.filterRepository.scope.launch {
            FetchFilterByTypeCoroutine(
                viewModel.filterRepository,
                locationUuid,
                tenantCallback
            ).run()
        }
        viewModel.filterResult.setValue(ConsumableValue(responseData))
    }
}
