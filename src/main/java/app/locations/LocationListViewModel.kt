/*
 * Holds the location list screen's state: it turns a user's detail response into sorted
 * LocationItem rows, filters them by name and picks the empty-state message, all exposed through
 * LiveData. populateLocations builds rows into a new BadgeSelector and stores the same list as
 * filteredLocations and allLocations, which filterLocations later searches. Requests run on the
 * ApiClients jobScope with a LoadListener; sendBuildingStatus hands its reply to
 * BuildingAccessDeleteCallback, which calls back into populateLocations. The flags isActive,
 * buildingAccess, hasAccessFilter and the filter strings are read by populateLocations, so set
 * them before calling it.
 */
package app.locations

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.building.BadgeSelector
import app.building.model.LocationEntity
import app.directory2.UserDetail
import app.error.ErrorResponseModel
import app.location.fetch.ApiClients
import app.location.fetch.FetchLocationJob
import app.location.fetch.FetchLocationsTask
import app.log.BugfenderLogger
import app.model.UserDetailInfo
import application.MobileApplication
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.utils.SingleLiveEvent
import java.util.Locale
import kotlinx.coroutines.launch

class LocationListViewModel : ViewModel() {
    
    /**
     * Log tag used for remote logging here and by both delete callbacks.
     */
    val tag = "LocaitonListViewModel"
    /**
     * Created on first use; its jobScope runs every request this class starts.
     */
    val locationRepository: Lazy<ApiClients> = lazy { ApiClients() }
    
    // LiveData for UI state
    val loadingState = MutableLiveData<Boolean>()
    /**
     * Holds NoLocation, NoFilteredLocation, NoBuildingAccess or NoInternet, as chosen by
     * updateEmptyState.
     */
    val emptyStateMessage = MutableLiveData<String>().apply { setValue("NoLocation") }
    val filteredLocations = MutableLiveData<ArrayList<BadgeSelector.LocationItem>>().apply { value = ArrayList() }
    val editIndexEvent = MutableLiveData<ConsumableValue<Int>>()
    val deleteIndexEvent = MutableLiveData<ConsumableValue<Int>>()
    val selectedLocationEvent = MutableLiveData<ConsumableValue<BadgeSelector.LocationItem>>()
    val statusEvent = MutableLiveData<ConsumableValue<Int>>()
    val errorEvent = MutableLiveData<ConsumableValue<String>>()
    val customerLocationEvent = MutableLiveData<ConsumableValue<LocationEntity>>()
    val isSaving = MutableLiveData<Boolean>(false)
    val customerUUIDLiveData = MutableLiveData<String>()
    val userDetailData = MutableLiveData<UserDetail>()
    val locationResultData = MutableLiveData<UserDetailInfo>()
    /**
     * errorMessage and loadingFlag are one-shot events also set by the delete callbacks.
     */
    val errorMessage = SingleLiveEvent<String>()
    val loadingFlag = SingleLiveEvent<Boolean>()
    val loaded = SingleLiveEvent<Boolean>()
    
    // Listing and filter state
    var badgeSelector: BadgeSelector? = null
    /**
     * Read-only view of badgeSelector, which populateLocations replaces on every call.
     */
    val locationData: BadgeSelector?
        get() = badgeSelector
    /**
     * Full sorted result of the last completed populateLocations; filterLocations searches this
     * list.
     */
    var allLocations: ArrayList<BadgeSelector.LocationItem> = ArrayList()
    /**
     * When false, populateLocations stops at the first non-cancelled entry before publishing
     * anything.
     */
    var isActive = false
    var hasAccessFilter = false
    /**
     * Building access mode: rows carry sync request data, only entries with a sync request are
     * listed, and an empty list shows NoBuildingAccess.
     */
    var buildingAccess = false
    /**
     * Compared case-sensitively to skip user locations, and sent as the expected status when
     * cancelling building access.
     */
    val cancelledStatus = "CANCELLED"
    /**
     * Tenant type, compared ignoring case, that makes a row show the tenant's address lines
     * instead of its name.
     */
    var filterBuilding: String = ""
    /**
     * Access group type, compared ignoring case, whose groups are listed as elevator access
     * instead of ordinary access.
     */
    var accessGroupFilter: String = ""
    var buildingName: String = ""

    /**
     * Fetches the LocationEntity for customerUUId and the user's uuid; on success it sets the
     * customer and user detail before firing the entity event, so both already hold the new values
     * when that event arrives. None of its handlers touch loadingFlag.
     */
    fun getMyLocation(customerUUId: String, locationList: UserDetail) {
        val viewModel = locationRepository.value
        val userUUID = locationList.uuid
        val callback = object : LoadListener<LocationEntity> {
                override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
                    errorMessage.setValue(errorResponse.message)
                    
                    if (statusCode == 403) {
                        errorEvent.setValue(ConsumableValue(errorResponse.message))
                    }
                    
                    try {
                        BugfenderLogger.logRemote(tag, "getMyLocation : onError: $statusCode :${errorResponse.message}")
                    } catch (ex: Exception) {
                        BugfenderLogger.logRemote(tag, "getMyLocation : onError")
                    }
                }

                override fun onError2(throwable: Throwable?) {
                    errorMessage.setValue(throwable?.localizedMessage)
                    
                    val stackTrace = try {
                        Log.getStackTraceString(throwable)
                    } catch (ex: Exception) {
                        ""
                    }
                    
                    BugfenderLogger.logRemote(tag, "getMyLocation : onException -> $stackTrace")
                }

                override fun onSuccess(result: LocationEntity) {
                    val locationEntity = result as LocationEntity
                    customerUUIDLiveData.setValue(customerUUId)
                    userDetailData.setValue(locationList)
                    customerLocationEvent.setValue(ConsumableValue(locationEntity))
                }
            }
        viewModel.jobScope.launch { FetchLocationJob(viewModel, customerUUId, userUUID, callback).execute() }
    }
    
    /**
     * Updates the empty state message based on network connectivity and filters
     */
    fun updateEmptyState(locations: ArrayList<BadgeSelector.LocationItem>?, isFiltered: Boolean) {
        // A null list counts as empty; loadingState ends up true exactly when there is nothing to
        // show.
        if ((locations?.size ?: 0) > 0) {
            loadingState.setValue(false)
        } else {
            val isNetworkAvailable = AlsavelUtils.SystemUtils.isNetworkAvailable(MobileApplication.application)
            
            // Example: online, with buildingAccess true and a search with no hits, the message is
            // NoBuildingAccess because buildingAccess is checked before isFiltered; offline always
            // gives NoInternet.
            if (isNetworkAvailable) {
                loadingState.setValue(true)
                
                when {
                    buildingAccess -> {
                        emptyStateMessage.setValue("NoBuildingAccess")
                    }
                    isFiltered -> {
                        emptyStateMessage.setValue("NoFilteredLocation")
                    }
                    else -> {
                        emptyStateMessage.setValue("NoLocation")
                    }
                }
            } else {
                loadingState.setValue(true)
                emptyStateMessage.setValue("NoInternet")
            }
        }
    }
    
    /**
     * Filters locations based on search query
     */
    fun filterLocations(query: String) {
        // Does nothing until a populateLocations has stored a non-empty list.
        if (allLocations.isEmpty()) return
        
        // An empty query publishes allLocations and then falls through; since every name contains
        // the empty string, the loop rebuilds the same items and publishes them again.
        if (query.isEmpty()) {
            filteredLocations.setValue(allLocations)
        }
        
        val filteredList = ArrayList<BadgeSelector.LocationItem>()
        
        if (allLocations.isNotEmpty()) {
            for (item in allLocations) {
                val name = item.name ?: ""
                // Case-insensitive substring match, e.g. query "Tow" matches "Main Tower". A null
                // name is searched as empty, so it matches only an empty query.
                if (name.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))) {
                    filteredList.add(item)
                }
            }
        }
        
        filteredLocations.setValue(filteredList)
        // isFiltered true lets an empty result show NoFilteredLocation unless buildingAccess or a
        // missing network takes precedence.
        updateEmptyState(filteredList, true)
    }
    
    /**
     * Populates locations from user detail response
     */
    fun populateLocations(lastLocationUUID: String, userDetail: UserDetail) {
        // Each call starts a fresh BadgeSelector, so rows from earlier calls are dropped.
        val userLocations = userDetail.userLocations
        badgeSelector = BadgeSelector()
        val currentBadgeSelector = badgeSelector!!
        
        if (userLocations != null) {
            for (i in userLocations.indices) {
                // Entries whose status is exactly CANCELLED are skipped; the comparison is
                // case-sensitive.
                if (userLocations[i].status != cancelledStatus) {
                    // Returns before loaded, the empty state and filteredLocations are published,
                    // leaving badgeSelector with the rows added so far.
                    if (!isActive) return
                    
                    val locationItems = BadgeSelector.LocationItem()
                    locationItems.id = userLocations[i].id
                    locationItems.name = userLocations[i].location?.name
                    locationItems.locationUuid = userLocations[i].locationUuid
                    locationItems.setAddressLine2(userLocations[i].location?.address_line2)
                    locationItems.customerUuid = userLocations[i].location?.customerUUID
                    locationItems.locationType = userLocations[i].location?.type
                    locationItems.isActive = userLocations[i].isActive
                    locationItems.isBuildingAccess = buildingAccess
                    locationItems.isDefaultRole = userLocations[i].role?.isDefault ?: false
                    // The access level is resolved from the whole user detail and
                    // lastLocationUUID, so every row gets the same hasAccess value.
                    locationItems.setHasAccess(PolicyManager.hasAccessLevel(
                        UserDetail.resolveAccessLevel(lastLocationUUID, userDetail.userLocations, userDetail.role)
                    ))
                    
                    if (buildingAccess) {
                        val syncRequest = userLocations[i].syncRequest
                        locationItems.syncStatus = syncRequest?.status ?: ""
                        locationItems.buildingName = buildingName
                        locationItems.syncRequestUuid = syncRequest?.uuid
                        locationItems.userLocationUuid = userLocations[i].uuid
                    } else {
                        locationItems.setBuildingLocked(true)
                    }
                    
                    // A tenant whose type matches filterBuilding gets its two address lines joined
                    // by a space; any other tenant with a name shows that name. An empty tenant
                    // type is stored as null.
                    if (userLocations[i].tenant != null && userLocations[i].tenant?.type.equals(filterBuilding, ignoreCase = true)) {
                        locationItems.address = userLocations[i].tenant?.address_line1 + " " +
                        userLocations[i].tenant?.address_line2
                        locationItems.setTenantUuid(userLocations[i].tenant?.uuid)
                        val tenantType = userLocations[i].tenant?.type
                        locationItems.setTenantType(if (tenantType != null && !TextUtils.isEmpty(tenantType)) tenantType else null)
                    } else if (userLocations[i].tenant != null && userLocations[i].tenant?.name != null) {
                        locationItems.address = userLocations[i].tenant?.name ?: ""
                        locationItems.setTenantUuid(userLocations[i].tenant?.uuid)
                        val tenantType = userLocations[i].tenant?.type
                        locationItems.setTenantType(if (tenantType != null && !TextUtils.isEmpty(tenantType)) tenantType else null)
                    }
                    
                    // Groups come from the sync request only when both hasAccessFilter and
                    // buildingAccess are set.
                    val accessGroups = if (hasAccessFilter && buildingAccess) {
                        userLocations[i].syncRequest?.access_groups
                    } else {
                        userLocations[i].accessGroups
                    }
                    
                    val accessGroupNames = ArrayList<String>()
                    val accessGroupUuids = ArrayList<String>()
                    val elevatorAccessGroupNames = ArrayList<String>()
                    val elevatorAccessUuids = ArrayList<String>()
                    
                    // With no access groups, none of the group or floor group fields are set on
                    // the row.
                    if (accessGroups != null && accessGroups.isNotEmpty()) {
                        for (j in accessGroups.indices) {
                            val ag = accessGroups[j]
                            // Example: with accessGroupFilter "elevator", a group of type
                            // "ELEVATOR" goes to the elevator lists and one of type "door" to the
                            // ordinary lists.
                            val typeValue = ag.type.lowercase(Locale.ROOT)
                            
                            if (typeValue.equals(accessGroupFilter, ignoreCase = true)) {
                                val elevatorAccessGroupName = ag.name
                                elevatorAccessGroupNames.add(elevatorAccessGroupName)
                                val elevatorUUID = ag.uuid
                                elevatorAccessUuids.add(elevatorUUID)
                            } else {
                                accessGroupUuids.add(ag.uuid)
                                val accessGroupName = ag.name
                                accessGroupNames.add(accessGroupName)
                            }
                        }
                        
                        // Access filter without building access keeps only ordinary groups and
                        // drops elevator ones. Otherwise elevator groups and the location's floor
                        // group are set, and ordinary groups are stored as building access when
                        // hasAccessFilter is on, or as plain access when it is off.
                        if (hasAccessFilter && !buildingAccess) {
                            locationItems.accessGroup = accessGroupNames.joinToString(", ")
                            locationItems.setAccessGroupUuids(accessGroupUuids)
                        } else {
                            if (userLocations[i].floorGroup != null) {
                                locationItems.setFloorGroupUuid(userLocations[i].floorGroup?.uuid)
                                locationItems.setFloorGroupName(userLocations[i].floorGroup?.name)
                            }
                            
                            locationItems.setElevatorAccessGroup(elevatorAccessGroupNames.joinToString(", "))
                            locationItems.setElevatorAccessUuids(elevatorAccessUuids)
                            
                            if (hasAccessFilter) {
                                locationItems.setBuildingAccessGroup(accessGroupNames.joinToString(", "))
                                locationItems.setBuildingAccessUuids(accessGroupUuids)
                                
                                // buildingAccess is also true here, and the sync request's floor
                                // group overrides the location's one set above.
                                val syncRequest = userLocations[i].syncRequest
                                if (syncRequest?.floor_group != null) {
                                    locationItems.setFloorGroupUuid(syncRequest.floor_group?.uuid)
                                    locationItems.setFloorGroupName(syncRequest.floor_group?.name)
                                }
                            } else {
                                locationItems.accessGroup = accessGroupNames.joinToString(", ")
                                locationItems.setAccessGroupUuids(accessGroupUuids)
                            }
                        }
                    }
                    
                    // Missing role fields become empty strings.
                    locationItems.role = userLocations[i].role?.name ?: ""
                    locationItems.setRoleUuid(userLocations[i].role?.uuid ?: "")
                    locationItems.setCustomAttributes(userLocations[i].customAttributes)
                    
                    // In building access mode, entries without a sync request are built but not
                    // listed.
                    if (buildingAccess) {
                        if (userLocations[i].syncRequest != null) {
                            currentBadgeSelector.items.add(locationItems)
                        }
                    } else {
                        currentBadgeSelector.items.add(locationItems)
                    }
                }
            }
        }
        
        // The empty state is judged before sorting, since only the count matters there.
        loaded.setValue(true)
        updateEmptyState(currentBadgeSelector.items, false)
        
        // Sorted in place by name ignoring case; filteredLocations, allLocations and
        // badgeSelector.items then share this one list object.
        val itemsForList = if (currentBadgeSelector.items.isEmpty()) {
            ArrayList()
        } else {
            currentBadgeSelector.items.sortWith(FunctionComparator(LocationNameComparator))
            currentBadgeSelector.items
        }
        
        filteredLocations.setValue(itemsForList)
        allLocations = itemsForList
    }

    /**
     * Cancels the building access request of the user location at position; the reply goes to
     * BuildingAccessDeleteCallback, which rebuilds the list for locationUUID.
     */
    fun sendBuildingStatus(position: Int, response: UserDetailInfo, locationUUID: String) {
        // Throws if userLocations is null or position is out of range; the uuid sent is that
        // entry's own uuid.
        val userLocationUuid = response.data.userLocations!![position].uuid
        // Set before launching; every BuildingAccessDeleteCallback handler clears it.
        loadingFlag.setValue(true)
        val clients = locationRepository.value
        // cancelledStatus goes in as the expected reply status, and response is the object that
        // callback edits and re-lists on success.
        val callback = BuildingAccessDeleteCallback(cancelledStatus, response, position, this, locationUUID)
        clients.jobScope.launch { FetchLocationsTask(clients, userLocationUuid, callback).execute() }
    }

}
