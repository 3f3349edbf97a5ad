/*
 * Handles the reply to a location delete request, reporting into LocationListViewModel. A result
 * with a name triggers getMyLocation for customerUUID and publishes the result. Failures clear
 * loadingFlag, set errorMessage, raise errorEvent on 403 and log remotely.
 */
package app.locations

import android.text.TextUtils
import android.util.Log
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.model.UserDetailInfo
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class LocationDeleteCallback(
    private val viewModel: LocationListViewModel,
    private val customerUUID: String
) : LoadListener<UserDetailInfo> {
    override fun onStatus(
        errorResponse: ErrorResponseModel,
        statusCode: Int
    ) {
        viewModel.loadingFlag.setValue(false)
        val errorMessage = errorResponse.message
        viewModel.errorMessage.setValue(errorMessage)
        
        // Status 403 additionally raises a one-shot errorEvent.
        if (statusCode == 403) {
            viewModel.errorEvent.setValue(ConsumableValue(errorResponse.message))
        }
        
        // A failure while formatting the detailed log line falls back to a fixed text.
        try {
            BugfenderLogger.logRemote(viewModel.tag, "deleteLocationDetail : onError: $statusCode :${errorResponse.message}")
        } catch (ex: Exception) {
            BugfenderLogger.logRemote(viewModel.tag, "deleteLocationDetail : onError")
        }
    }

    override fun onError2(throwable: Throwable?) {
        viewModel.errorMessage.setValue(throwable?.localizedMessage)
        viewModel.loadingFlag.setValue(false)
        
        // An empty trace is used if formatting the stack trace throws.
        val stackTrace = try {
            Log.getStackTraceString(throwable)
        } catch (ex: Exception) {
            ""
        }
        
        BugfenderLogger.logRemote(viewModel.tag, "deleteLocationDetail : onException -> $stackTrace")
    }

    override fun onSuccess(result: UserDetailInfo) {
        val userInfo = result
        
        // A result with an empty name updates nothing except clearing loadingFlag.
        if (!TextUtils.isEmpty(userInfo.data.name)) {
            // Starts a separate fetch whose own callback publishes customerLocationEvent later;
            // loadingFlag is cleared below without waiting for it.
            viewModel.getMyLocation(customerUUID, userInfo.data)
            viewModel.locationResultData.setValue(userInfo)
            val message = userInfo.meta.message
            // The server's meta message goes out through errorMessage even on success.
            viewModel.errorMessage.setValue(message)
            viewModel.loadingFlag.setValue(false)
        } else {
            viewModel.loadingFlag.setValue(false)
        }
    }
}
