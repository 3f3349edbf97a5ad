/*
 * Drives a location screen. selectLocation stores the chosen customer, location and flags, then
 * starts two requests: one for the location's tenants and one for access groups. The tenant
 * listener writes tenantList itself, and the access-group and floor-group callbacks receive this
 * view model. The static loadLocations reads the stored building flag to fetch floor groups, and
 * the repository's job is cancelled when the view model clears.
 */
package io.alsavel.admin.location.viewModel

import app.model2.AccessGroupModel
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.building.FloorGroupResponse
import app.building.Tenant
import app.building.TenantListResponse
import app.error.ErrorResponseModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.SingleLiveEvent
import location.callback.AccessGroupCallback
import location.callback.FloorGroupCallback
import app.locationsync.LocationRepository
import app.log.BugfenderLogger as RemoteLogger
import app.model.UserDetailInfo

class LocationViewModel constructor(
    val locationRepository: LocationRepository
) : ViewModel() {

    var isPrimary = false
    var isSecure = false
    var filterBuildingsOnly = false
    val tag = "LocationViewModel"

    val loading = MutableLiveData<Boolean>()
    val selectedLocationName = MutableLiveData<String>().apply { value = "" }
    val isRefreshing = MutableLiveData<Boolean>()
    val tenantList = MutableLiveData<ConsumableValue<ArrayList<Tenant>>>()
    val locationResult = MutableLiveData<ConsumableValue<AccessGroupModel>>()
    val userLocations = MutableLiveData<ConsumableValue<AccessGroupModel>>()
    val buildingResult = MutableLiveData<ConsumableValue<FloorGroupResponse>>()
    val serviceResult = MutableLiveData<ConsumableValue<UserDetailInfo>>()
    val errorMessage = MutableLiveData<ConsumableValue<String>>()
    val searchQuery = SingleLiveEvent<String>()
    val loadingState = SingleLiveEvent<Boolean>()

    val buildingFilter = "only_building"
    var customerUUID = ""
    var locationUUID = ""

    /**
     * The fields are set before any request starts, so a later loadLocations call, which reads
     * filterBuildingsOnly from the model, sees this selection.
     */
    fun selectLocation(
        isPrimary: Boolean,
        filterBuildingsOnly: Boolean,
        customerUUID: String,
        locationUUID: String,
        isSecure: Boolean
    ) {
        this.isPrimary = isPrimary
        this.filterBuildingsOnly = filterBuildingsOnly
        this.customerUUID = customerUUID
        this.locationUUID = locationUUID
        this.isSecure = isSecure
        fetchTenantList(locationUUID)
        // The access-group request gets the customer, the location and the primary flag both in
        // its callback and as arguments, and its fourth argument is null.
        locationRepository.launchLocationRequest(
            AccessGroupCallback(this,customerUUID,locationUUID,isPrimary),customerUUID,locationUUID,null,isPrimary)
    }

    fun fetchTenantList(locationUUID: String) {
        locationRepository.getTenantList(locationUUID, object : LoadListener<TenantListResponse> {
            // Any failure status still posts an empty tenant list, so observers get a value.
            // Logging is wrapped because building the message from errorResponse could throw; in
            // that case a shorter line is logged.
            override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
                tenantList.value = ConsumableValue(ArrayList())
                try {
                    RemoteLogger.logRemote(tag,"getTenantList : onError: "+status+" :"+errorResponse.message)
                } catch (e: Exception) {
                    RemoteLogger.logRemote(tag,"getTenantList : onError")
                }

            }

            override fun onError2(e: Throwable?) {
                tenantList.value = ConsumableValue(ArrayList())
                // The stack trace starts empty and stays empty if formatting the throwable fails,
                // so one log line is still sent.
                var errorStack = ""
                try {
                    errorStack = Log.getStackTraceString(e)
                } catch (e: Exception) {

                }
                RemoteLogger.logRemote(tag,"getTenantList : onException -> $errorStack")
            }
            override fun onSuccess(result: TenantListResponse) {
                // apply's receiver has its own tenantList, so the qualified this is needed to
                // reach the view model's LiveData.
                result.apply {
                    this@LocationViewModel.tenantList.value = ConsumableValue(this.tenantList)
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun loadLocations(
            model: LocationViewModel,
            customerUUID: String,
            locationUUID: String,
            forceRefresh: Boolean
        ) {
            // Limits the result to buildings when the building filter is on.
            var onlyBuildingFilter = if (model.filterBuildingsOnly) model.buildingFilter else null
            // The floor-group callback gets the model plus the same ids and refresh flag that are
            // passed to fetchLocations.
            val callback = FloorGroupCallback(model,customerUUID,locationUUID,forceRefresh)
            model.locationRepository.fetchLocations(
                forceRefresh,
                customerUUID,
                locationUUID,
                onlyBuildingFilter,
                callback
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        locationRepository.job.cancel()
    }
}
