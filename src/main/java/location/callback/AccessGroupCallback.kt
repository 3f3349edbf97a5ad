/*
 * Handles the access group request for a location and then always continues with
 * LocationViewModel.loadLocations using the same location, building and refresh arguments. Success
 * stores the model in locationResult, while a status error or exception stores null there instead.
 * The location load goes on either way, and only the logged detail differs.
 */
package location.callback

import android.util.Log
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.model2.AccessGroupModel
import io.alsavel.admin.location.viewModel.LocationViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class AccessGroupCallback(private val viewModel: LocationViewModel,private val locationUuid: String, private val buildingUuid: String,private val forceRefresh: Boolean): LoadListener<AccessGroupModel> {
    override fun onStatus(error: ErrorResponseModel, statusCode: Int) {
        val tag = viewModel.tag
        viewModel.locationResult.value = ConsumableValue(null)
        LocationViewModel.loadLocations(viewModel,locationUuid,buildingUuid,forceRefresh)
        try {
            BugfenderLogger.log(tag, "getAccessGroupData : onError: $statusCode :${error.message}")
        }catch (ex:Exception){
            BugfenderLogger.log(tag, "getAccessGroupData : onError")
        }
    }

    override fun onError2(e: Throwable?) {

        viewModel.locationResult.value = ConsumableValue(null)
        LocationViewModel.loadLocations(viewModel,locationUuid,buildingUuid,forceRefresh)
        // Stack trace text for the log, or an empty string if it cannot be built.
        val message = try {
            Log.getStackTraceString(e)
        }catch (ex:Exception){
            ""
        }
        BugfenderLogger.log(viewModel.tag,"getAccessGroupData : onException -> $message")
    }

    override fun onSuccess(response: AccessGroupModel) {
        response as AccessGroupModel
        viewModel.locationResult.value = ConsumableValue(response)
        LocationViewModel.loadLocations(viewModel,locationUuid,buildingUuid,forceRefresh)
    }
}
