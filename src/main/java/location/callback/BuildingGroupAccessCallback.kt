/*
 * Ends the location loading chain: whatever the outcome, it stores the access group reply or null
 * in userLocations and clears both loading and isRefreshing. FloorGroupCallback launches it, so it
 * runs as the last step after the floor group request.
 */
package location.callback

import android.util.Log
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.model2.AccessGroupModel
import io.alsavel.admin.location.viewModel.LocationViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class BuildingGroupAccessCallback(private val viewModel: LocationViewModel): LoadListener<AccessGroupModel> {
    override fun onStatus(error: ErrorResponseModel, statusCode: Int) {
        val tag = viewModel.tag
        // Null marks the failure, and the two flags are still cleared so loading does not stay
        // set.
        viewModel.userLocations.value = ConsumableValue(null)
        viewModel.loading.value = false
        viewModel.isRefreshing.value = false
        try {
            BugfenderLogger.log(tag, "getBuildingGroupAccessGroupData : onError: $statusCode :${error.message}")
        }catch (ex:Exception){
            BugfenderLogger.log(tag, "getBuildingGroupAccessGroupData : onError")
        }
    }

    override fun onError2(e: Throwable?) {
        viewModel.userLocations.value = ConsumableValue(null)
        viewModel.loading.value = false
        viewModel.isRefreshing.value = false
        // Empty string if the stack trace cannot be turned into text.
        val message = try {
            Log.getStackTraceString(e)
        }catch (ex:Exception){
            ""
        }
        BugfenderLogger.log(viewModel.tag,"getBuildingGroupAccessGroupData : onException -> $message")
    }

    override fun onSuccess(response: AccessGroupModel) {
        response as AccessGroupModel
        viewModel.userLocations.value = ConsumableValue(response)
        viewModel.loading.value = false
        viewModel.isRefreshing.value = false
    }
}
