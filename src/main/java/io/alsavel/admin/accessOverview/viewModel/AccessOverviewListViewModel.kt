/*
 * Drives a screen listing a user's location access. It fetches locations through the repository,
 * keeps only ACTIVE ones and splits each one's access groups into doors and elevators. It then
 * publishes the list and the activate/suspend menu options that fit. loadCardAccess sends an
 * activate or suspend request and, on success, reloads the list through loadAccessOverviewList.
 * Both requests check the network first and report failures through errorMessage,
 * networkErrorEvent and, for HTTP 403, errorEvent. The empty state is set only through
 * showNoAccessError, and onCleared cancels the repository job.
 */
package io.alsavel.admin.accessOverview.viewModel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.tasks.LiveDataUtils
import app.adapters.Utilities
import io.alsavel.R
import io.alsavel.admin.accessOverview.models.EnumActivateSuspendMenuOptions
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AlsavelUtils
import io.alsavel.core.utils.SingleLiveEvent
import io.alsavel.core.widget.searchView.service.AlsavelSearchService
import application.MobileApplication
import kotlinx.coroutines.launch
import app.error.ErrorResponseModel
import app.location.model.CardAccessActionRequest
import app.location.model.UpdateLocationAccessResponse
import app.location.model.UserLocationListResponse
import access.overview.AccessOverviewRepository
import app.log.BugfenderLogger
import app.directory2.AccessGroup
import app.directory2.LocationData

private const val ACCESS_OVERVIEW_LIST_VIEWMODEL = "AccessOverviewListViewModel"

class AccessOverviewListViewModel(val accessOverViewRepository: AccessOverviewRepository) : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val noAccessOverview = MutableLiveData<String>().apply { setValue("NoAccessOverview") }
    val errorEvent = MutableLiveData<ConsumableValue<String>?>()
    val errorMessage = SingleLiveEvent<String?>()
    val errorResId = SingleLiveEvent<Int?>()
    /**
     * Starts as an empty list, so errors before the first successful load switch the screen to its
     * empty state.
     */
    val accessGroups = MutableLiveData<ArrayList<LocationData>?>().also { it.value = ArrayList() }
    /**
     * Set only by the card access callbacks, on success and failure alike; list loads leave it
     * untouched.
     */
    var requestCompleted: Boolean = false
    val networkErrorEvent = MutableLiveData<ConsumableValue<String>?>()
    val emptyState = MutableLiveData<Boolean?>()
    val activateSuspendOptions = MutableLiveData<ConsumableValue<EnumActivateSuspendMenuOptions>?>()


    /**
     * isCardAccessRevoked and the location ids go into one CardAccessActionRequest. loading is
     * raised before the network check, so the offline branch must lower it again.
     */
    fun loadCardAccess(customerUuid: String, userUuid: String, isCardAccessRevoked: Boolean, locations :ArrayList<String>) {
        val updateLocationAccess = CardAccessActionRequest(isCardAccessRevoked, locations)
        loading.setValue(true)
        if (AlsavelUtils.isNetworkAvailable(MobileApplication.application)) {
            val queryListener = object : LoadListener<UpdateLocationAccessResponse> {
                override fun onSuccess(result: UpdateLocationAccessResponse) {
                    requestCompleted = true
                    loading.setValue(false)
                    // The success text travels through errorMessage too, taken from
                    // meta.message.
                    errorMessage.setValue(result.getMeta().getMessage())
                    // The reload shows the list after the change, and loading goes true again
                    // until that second request returns.
                    loadAccessOverviewList(customerUuid, userUuid)

                }

                override fun onError2(throwable: Throwable?) {
                    requestCompleted = true
                    loading.setValue(false)
                    val stackTrace = try {
                        Log.getStackTraceString(throwable)
                    } catch (e: Exception) {
                        ""
                    }
                    Utilities.logWithTag("getUserGroupListOfUser : onException -> ", stackTrace,ACCESS_OVERVIEW_LIST_VIEWMODEL)
                    errorMessage.setValue(throwable?.localizedMessage)
                    // errorMessage always gets the text, but the empty state and networkErrorEvent
                    // change only while no access groups are shown.
                    showNoAccessError(throwable?.localizedMessage)

                }

                override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
                    requestCompleted = true
                    loading.setValue(false)
                    errorMessage.setValue(errorResponse.message)

                    showNoAccessError(errorResponse.message)
                    // A 403 also fires a one-time errorEvent on top of the generic handling above.
                    if (code == 403) {
                        errorEvent.setValue(ConsumableValue(errorResponse.message))
                    }

                    try {
                        // The log text is built inside try, so a failure while formatting it still
                        // leaves a shorter remote entry.
                        BugfenderLogger.logRemote(ACCESS_OVERVIEW_LIST_VIEWMODEL,"getUserGroupListOfUser : onError: $code :${errorResponse.message}")
                    }catch (e:Exception){
                        BugfenderLogger.logRemote(ACCESS_OVERVIEW_LIST_VIEWMODEL,"getUserGroupListOfUser : onError")
                    }
                }
            }

            // The update runs as a coroutine in the repository's scope, whose job is cancelled in
            // onCleared.
            accessOverViewRepository.scope.launch {
                accessOverViewRepository.updateCardAccess(
                    customerUuid, userUuid,updateLocationAccess, queryListener
                )
            }

        } else {
            // Offline, no request is made and the NoInternet name goes to networkErrorEvent.
            loading.setValue(false)
            networkErrorEvent.setValue(ConsumableValue(AlsavelSearchService.Error.NoInternet.name))
        }
    }

    fun loadAccessOverviewList(customerUuid: String, userUuid: String) {
        loading.setValue(true)
        if (AlsavelUtils.isNetworkAvailable(MobileApplication.application)) {
            val queryListener = object : LoadListener<UserLocationListResponse> {
                override fun onSuccess(result: UserLocationListResponse) {
                    loading.setValue(false)
                    // An empty result does not clear accessGroups. A list shown from an earlier
                    // load therefore stays, and showNoAccessError does nothing.
                    if (result.getLocationList().isEmpty()) {
                        showNoAccessError(null)
                    } else {
                        // Status must equal "ACTIVE" exactly; locations with any other status are
                        // dropped before counting.
                        val locationData =
                            result.getLocationList()
                                .filter { locationData: LocationData ->
                                    locationData.status == "ACTIVE"
                                }
                                .toCollection(ArrayList())
                        if (locationData.isEmpty()) {
                            showNoAccessError(null)
                        } else {
                            try {
                                var totalActiveCount = 0
                                var totalSuspendCount = 0

                                val locationDataLength = locationData.size
                                locationData.indices.forEach { index ->
                                    val accessGroups = locationData[index]!!.accessGroups
                                    // Counting sits inside this let, so a location with null
                                    // accessGroups counts as neither active nor suspended. A
                                    // location with an empty list is still counted.
                                    accessGroups?.let {
                                        if (it.isNotEmpty()) {
                                            val tempDoors = ArrayList<AccessGroup>()
                                            val tempElevators = ArrayList<AccessGroup>()

                                            for (i in it.indices) {
                                                // Groups whose type is neither "DOOR" nor "ELEVATOR"
                                                // are skipped and appear in neither list.
                                                if (it[i].type == "DOOR") {
                                                    tempDoors.add(it[i])
                                                } else if (it[i].type == "ELEVATOR") {
                                                    tempElevators.add(it[i])
                                                }
                                            }
                                            // doors and elevators are replaced only when the group
                                            // list is non-empty; otherwise they keep their
                                            // previous values.
                                            locationData[index]!!.doors = tempDoors
                                            locationData[index]!!.elevators = tempElevators
                                        }
                                        locationData[index]?.let{
                                            // A null isSuspended counts as neither state.
                                            if(it.isSuspended == true) {
                                                totalSuspendCount++
                                            }else if(it.isSuspended==false){
                                                totalActiveCount++
                                            }
                                        }

                                    }
                                }

                                accessGroups.setValue(locationData)

                                // Example: take three locations, two with isSuspended false and
                                // one with null accessGroups. That gives totalActiveCount 2, not
                                // 3, so ACTIVATE_AND_SUSPEND_BOTH is chosen. Three false values
                                // give SUSPEND_ONLY, and three true values give ACTIVATE_ONLY.
                                activateSuspendOptions.setValue(ConsumableValue(
                                    when {
                                        locationDataLength == 0 -> { EnumActivateSuspendMenuOptions.NONE }
                                        (locationDataLength == totalActiveCount) -> { EnumActivateSuspendMenuOptions.SUSPEND_ONLY }
                                        (locationDataLength == totalSuspendCount) -> { EnumActivateSuspendMenuOptions.ACTIVATE_ONLY }
                                        else -> { EnumActivateSuspendMenuOptions.ACTIVATE_AND_SUSPEND_BOTH}
                                    }
                                ))



                            } catch (e: Exception) {
                                val stackTrace = try {
                                    Log.getStackTraceString(e)
                                } catch (ex: Exception) {
                                    ""
                                }
                                BugfenderLogger.logRemote(ACCESS_OVERVIEW_LIST_VIEWMODEL,"getAccessOverviewList()-> exception -> " + stackTrace)
                                // Any exception while splitting or counting leaves accessGroups
                                // unchanged and shows a generic string resource.
                                errorResId.setValue(R.string.something_wrong_detail_contact_your_admin)
                            }

                        }
                    }
                }

                override fun onError2(throwable: Throwable?) {
                    loading.setValue(false)
                    val stackTrace = try {
                        Log.getStackTraceString(throwable)
                    } catch (e: Exception) {
                        ""
                    }
                    Utilities.logWithTag("getUserGroupListOfUser : onException -> ", stackTrace,
                        ACCESS_OVERVIEW_LIST_VIEWMODEL)

                    errorMessage.setValue(throwable?.localizedMessage)
                    showNoAccessError(throwable?.localizedMessage)

                }

                override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
                    loading.setValue(false)
                    errorMessage.setValue(errorResponse.message)

                    showNoAccessError(errorResponse.message)

                    if (code == 403) {
                        errorEvent.setValue(ConsumableValue(errorResponse.message))
                    }
                    try {
                        BugfenderLogger.logRemote(ACCESS_OVERVIEW_LIST_VIEWMODEL,"getUserGroupListOfUser : onError: $code :${errorResponse.message}")
                    }catch (e:Exception){
                        BugfenderLogger.logRemote(ACCESS_OVERVIEW_LIST_VIEWMODEL,"getUserGroupListOfUser : onError")
                    }
                }
            }

            // Unlike updateCardAccess, this is called directly rather than launched in the
            // repository scope.
            accessOverViewRepository.fetchAccessOverview(
                customerUuid, userUuid, queryListener
            )

        } else {
            loading.setValue(false)
            networkErrorEvent.setValue(ConsumableValue(AlsavelSearchService.Error.NoInternet.name))
        }
    }

    /**
     * Does nothing while accessGroups holds items, so errors after a successful load keep the list
     * visible. A null message is replaced by "NoAccessOverview" on networkErrorEvent, which
     * matches noAccessOverview's initial value.
     */
    fun showNoAccessError(errorMessage: String?) {
        if (accessGroups.value
                .isNullOrEmpty()
        ) {
            LiveDataUtils.setFlag(emptyState, true, accessGroups)
            if (errorMessage != null) {
                LiveDataUtils.postValue(errorMessage, networkErrorEvent)
            } else {
                LiveDataUtils.postValue("NoAccessOverview", networkErrorEvent)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        accessOverViewRepository.job.cancel()
    }


}
