/*
 * Reports the outcome of a location details update to LocationViewModel. Each path clears
 * loadingState and writes searchQuery, taking the meta message on success, the exception or error
 * text on failure, and NoResponse for a success with an empty message. Only a success with a
 * message fills serviceResult, only a 403 fills errorMessage, and both failure paths log with the
 * updateLocationDetails prefix.
 */
package location.callback

import android.text.TextUtils
import android.util.Log
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.model.UserDetailInfo
import io.alsavel.admin.location.viewModel.LocationViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class UpdateLocationDetailsCallback(private val viewModel: LocationViewModel): LoadListener<UserDetailInfo> {
    override fun onSuccess(response: UserDetailInfo) {
        if (!TextUtils.isEmpty(response.meta.message)) {
            viewModel.loadingState.value = false
            viewModel.searchQuery.value = response.meta.message
            viewModel.serviceResult.value = ConsumableValue(response)
        } else {
            viewModel.loadingState.value = false
            viewModel.searchQuery.value = "NoResponse"
        }
    }

    override fun onError2(e: Throwable?) {
        viewModel.loadingState.value = false
        viewModel.searchQuery.value = e?.localizedMessage
        // Falls back to an empty string if the trace cannot be built.
        val message = try {
            Log.getStackTraceString(e)
        }catch (ex:Exception){
            ""
        }
        BugfenderLogger.log(viewModel.tag,"updateLocationDetails : onException -> $message")

    }

    override fun onStatus(error: ErrorResponseModel, statusCode: Int) {
        val tag = viewModel.tag
        viewModel.loadingState.value = false
        viewModel.searchQuery.value = error.message
        if (statusCode == 403) {
            viewModel.errorMessage.value = ConsumableValue(error.message)
        }
        try {
            BugfenderLogger.log(tag, "updateLocationDetails : onError: $statusCode :${error.message}")
        }catch (ex:Exception){
            BugfenderLogger.log(tag, "updateLocationDetails : onError")
        }
    }


}
