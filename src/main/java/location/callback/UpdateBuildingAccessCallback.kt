/*
 * Handles the reply to a building access update and reports it through LocationViewModel. Every
 * outcome clears loadingState and sets searchQuery: the meta message on success, the error text on
 * failure, or NoResponse when success carries an empty message. serviceResult is set only on a
 * success with a message, errorMessage only on a 403, and both failure paths are logged with the
 * operation name.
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

class UpdateBuildingAccessCallback (private val viewModel: LocationViewModel): LoadListener<UserDetailInfo> {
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
        val message = try {
            Log.getStackTraceString(e)
        }catch (ex:Exception){
            ""
        }
        BugfenderLogger.log(viewModel.tag,"updateBuildingAccess : onException -> $message")
    }

    override fun onStatus(error: ErrorResponseModel, statusCode: Int) {
        val tag = viewModel.tag
        viewModel.loadingState.value = false
        viewModel.searchQuery.value = error.message
        if (statusCode == 403) {
            viewModel.errorMessage.value = ConsumableValue(error.message)
        }
        try {
            BugfenderLogger.log(tag, "updateBuildingAccess : onError: $statusCode :${error.message}")
        }catch (ex:Exception){
            BugfenderLogger.log(tag, "updateBuildingAccess : onError")
        }
    }


}
