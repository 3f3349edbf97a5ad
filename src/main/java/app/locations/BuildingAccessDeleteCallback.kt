/*
 * Handles the reply to a building access cancel request started by
 * LocationListViewModel.sendBuildingStatus, writing each outcome into that view model's LiveData.
 * On success it edits the response it was built with, not the returned result, and rebuilds the
 * location list from it. Every handler clears loadingFlag, which the caller set before launching
 * the request.
 */
package app.locations

import android.text.TextUtils
import android.util.Log
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.model.UserDetailInfo
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import java.util.Locale

/**
 * buildingUUID is the status text expected back and written into the sync request;
 * sendBuildingStatus passes cancelledStatus here, and index picks the entry of
 * response.data.userLocations to edit.
 */
class BuildingAccessDeleteCallback(
    private val buildingUUID: String,
    private val response: UserDetailInfo,
    private val index: Int,
    private val viewModel: LocationListViewModel,
    private val locationUUID: String
) : LoadListener<UserDetailInfo> {
    override fun onStatus(
        errorResponse: ErrorResponseModel,
        statusCode: Int
    ) {
        viewModel.loadingFlag.setValue(false)
        
        val errorMessage = errorResponse.message
        viewModel.errorMessage.setValue(errorMessage)
        
        // A 403 also raises a one-shot errorEvent on top of the plain error message.
        if (statusCode == 403) {
            viewModel.errorEvent.setValue(ConsumableValue(errorResponse.message))
        }
        
        // If building the detailed log text throws, a shorter fixed message is logged instead.
        try {
            BugfenderLogger.logRemote(viewModel.tag, "deleteBuildingAccessDetail : onError: $statusCode :${errorResponse.message}")
        } catch (ex: Exception) {
            BugfenderLogger.logRemote(viewModel.tag, "deleteBuildingAccessDetail : onError")
        }
    }

    override fun onError2(throwable: Throwable?) {
        viewModel.errorMessage.setValue(throwable?.localizedMessage)
        viewModel.loadingFlag.setValue(false)
        
        // An empty trace is used if formatting the stack trace throws, so the remote log below
        // still runs.
        val stackTrace = try {
            Log.getStackTraceString(throwable)
        } catch (ex: Exception) {
            ""
        }
        
        BugfenderLogger.logRemote(viewModel.tag, "deleteBuildingAccessDetail : onException -> $stackTrace")
    }

    override fun onSuccess(result: UserDetailInfo) {
        val userInfo = result
        
        // Acts only when the returned status equals buildingUUID, ignoring case. Any other result
        // stops loading and shows the returned message.
        if (!TextUtils.isEmpty(userInfo.data.status) && userInfo.data.status.equals(buildingUUID, ignoreCase = true)) {
            // Example: with buildingUUID "CANCELLED" and a returned status "cancelled", the entry
            // at index gets syncRequest.status "CANCELLED", which populateLocations copies into
            // that row's syncStatus when buildingAccess is set.
            val userLocations = response.data.userLocations
            if (userLocations != null) {
                val location = userLocations[index]
                location.syncRequest?.status = buildingUUID.uppercase(Locale.ROOT)
            }
            
            // The list is rebuilt from the edited response rather than from the result.
            viewModel.populateLocations(locationUUID, response.data)
            viewModel.locationResultData.setValue(response)
            viewModel.errorMessage.setValue(userInfo.meta.message)
            viewModel.loadingFlag.setValue(false)
        } else {
            viewModel.errorMessage.setValue(userInfo.meta.message)
            viewModel.loadingFlag.setValue(false)
        }
    }

}
