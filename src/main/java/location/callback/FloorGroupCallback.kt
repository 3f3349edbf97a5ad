/*
 * First step of a two-request chain: handles the floor group reply and stores it, or null, in
 * buildingResult. In every case it then launches the building group access request through
 * locationRepository with BuildingGroupAccessCallback. That second request uses the same location,
 * building and refresh values plus viewModel.buildingFilter as read at the moment of launch.
 * Loading flags are cleared only by the second callback, so this one never touches them.
 */
package location.callback

import android.util.Log
import app.building.FloorGroupResponse
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.location.viewModel.LocationViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class FloorGroupCallback(private val viewModel: LocationViewModel,private val locationUuid: String,private val buildingUuid: String,private val forceRefresh: Boolean): LoadListener<FloorGroupResponse> {
    override fun onStatus(error: ErrorResponseModel, statusCode: Int) {
        // A 403 is not shown in searchQuery here, unlike other status errors.
        if (statusCode != 403) {
            viewModel.searchQuery.value = error.message
        }
        val tag = viewModel.tag
        viewModel.buildingResult.value = ConsumableValue(null)
        viewModel.locationRepository.launchLocationRequest(BuildingGroupAccessCallback(viewModel),locationUuid,buildingUuid,viewModel.buildingFilter,forceRefresh)
        try {
            BugfenderLogger.log(tag, "getFloorGroupInfo : onError: $statusCode :${error.message}")
        }catch (ex:Exception){
            BugfenderLogger.log(tag, "getFloorGroupInfo : onError")
        }
    }

    override fun onError2(e: Throwable?) {
        // Exceptions always reach searchQuery, and the text may be null.
        viewModel.searchQuery.value = e?.localizedMessage
        viewModel.buildingResult.value = ConsumableValue(null)
        viewModel.locationRepository.launchLocationRequest(BuildingGroupAccessCallback(viewModel),locationUuid,buildingUuid,viewModel.buildingFilter,forceRefresh)

        val message = try {
            Log.getStackTraceString(e)
        }catch (ex:Exception){
            ""
        }
        BugfenderLogger.log(viewModel.tag,"getFloorGroupInfo : onException -> $message")
    }

    override fun onSuccess(response: FloorGroupResponse) {
        response as FloorGroupResponse
        viewModel.buildingResult.value = ConsumableValue(response)
        viewModel.locationRepository.launchLocationRequest(BuildingGroupAccessCallback(viewModel),locationUuid,buildingUuid,viewModel.buildingFilter,forceRefresh)
    }
}
