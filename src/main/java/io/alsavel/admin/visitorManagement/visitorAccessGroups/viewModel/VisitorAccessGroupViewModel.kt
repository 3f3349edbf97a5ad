/*
 * Holds the state of the visitor access-group screen: LiveData flags and events that the UI
 * observes, plus plain option and group lists that the load callbacks fill in. fetchAccessGroups
 * is the single loading entry point. It checks a permission flag for each kind of request, raises
 * savingInProgress and hands the request to the repository with a VisitorAccessGroupCallback bound
 * to this model. Results reach the screen either through the LiveData fields or directly through
 * AccessGroupListener, which must be set before options arrive.
 */
package io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.pages.VisitorRepository
import app.visitor.model2.VisitorDetailModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import multiselect.SelectionItem
import visitor.accessgroup.callback.VisitorAccessGroupCallback

class VisitorAccessGroupViewModel(val visitorAccessGroupRepository: VisitorRepository) : ViewModel() {

    val logTag = VisitorAccessGroupViewModel::class.java.simpleName
    val customerLoading = MutableLiveData(false)
    val locationLoading = MutableLiveData(false)
    val errorMessage = MutableLiveData<ConsumableValue<String>>()
    /**
     * Starts with a value already set, so an observer receives it as soon as it attaches.
     */
    val noResponseError = MutableLiveData<ConsumableValue<String>>().apply {
        value = ConsumableValue("NoResponse")
    }
    val buildingGroups = MutableLiveData<VisitorDetailModel>()
    val savingAccessGroups: MutableLiveData<Boolean> = MutableLiveData(false)
    val savingGuestGroups: MutableLiveData<Boolean> = MutableLiveData(false)
    val buildingLoading = MutableLiveData(false)
    val savingInProgress = MutableLiveData(false)
    val successMessage = SingleLiveEvent<String>()
    val errorMessageRes = SingleLiveEvent<Int>()
    val locationSelected = SingleLiveEvent<String?>()
    val saveDone = SingleLiveEvent<String?>()
    val buildingGroupSelected = SingleLiveEvent<VisitorDetailModel>()
    val closeEvent = SingleLiveEvent<Boolean>()
    /**
     * Sent as the request type when only building groups are wanted; customer requests send null
     * instead.
     */
    private val onlyBuildingValue = "only_building"
    val defaultId = "DEFAULT_ID"

    /**
     * The callbacks check this for null before delivering options, so options built while no
     * listener is set are never handed over.
     */
    var listener: AccessGroupListener? = null

    /**
     * Both flags start false, so fetchAccessGroups does nothing until the screen enables the
     * matching kind of request.
     */
    var customerLoadAllowed = false
    var locationLoadAllowed = false

    var selectedName: String? = null
    var defaultOptionText = ""
    /**
     * The callbacks replace this list and buildingOptions with a new list on each success.
     */
    var accessGroupOptions: ArrayList<SelectionItem>? = null
    var selectedOptions: ArrayList<SelectionItem>? = null
    var cachedOptions: ArrayList<SelectionItem>? = null
    var filteredOptions: ArrayList<SelectionItem>? = null
    var buildingOptions: ArrayList<SelectionItem>? = null
    /** The visitor's tenant, sent with the save; null for a visitor without one. */
    var searchQuery: String? = null
    /**
     * The callbacks read this list and assignedBuildingGroups to mark matching options selected by
     * uuid; null counts as no assigned groups.
     */
    var assignedAccessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>? = null
    var pendingAccessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>? = null
    var assignedBuildingGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>? = null
    var defaultGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>? = null
    var defaultGroup: VisitorDetailModel.Data.AccessGroup? = null
    var isPendingRefresh = false

    internal fun fetchAccessGroups(
        customerUuid: String,
        locationUuid: String,
        onlyBuilding: Boolean,
        needsRefresh: Boolean
    ) {
        // Customer groups need customerLoadAllowed, building groups need locationLoadAllowed.
        if (!onlyBuilding && !customerLoadAllowed || onlyBuilding && !locationLoadAllowed) {
            // && binds tighter than ||, so this returns when a customer request lacks
            // customerLoadAllowed or a building request lacks locationLoadAllowed. For example,
            // onlyBuilding true with locationLoadAllowed false returns here and leaves
            // savingInProgress unchanged.
            return

        }
        savingInProgress.value = true
        val viewType = if (onlyBuilding) onlyBuildingValue else null
        // needsRefresh goes both to the repository and to the callback as isRefresh, and
        // locationUuid goes to the callback as defaultFloorValue.
        visitorAccessGroupRepository.getAccessGroup(
            needsRefresh = needsRefresh,
            customerUUID = customerUuid,
            locationUUID = locationUuid,
            type = viewType,
            callback = VisitorAccessGroupCallback(
                viewModel = this,
                isRefresh = needsRefresh,
                defaultFloorValue = locationUuid,
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the repository's job when this view model is cleared.
        visitorAccessGroupRepository.job.cancel()
    }

    /**
     * Implemented by the screen to receive option lists directly instead of through LiveData.
     * onAssignedGroupsChanged carries all five group fields of this model in one call.
     */
    interface AccessGroupListener {
        fun onBuildingOptions(options: ArrayList<SelectionItem>)
        fun onVisitorOptions(options: ArrayList<SelectionItem>)
        fun onSelectedOptions(options: ArrayList<SelectionItem>)
        fun onResidentOptions(options: ArrayList<SelectionItem>)
        fun onAccessGroupOptions(options: ArrayList<SelectionItem>)
        fun onAssignedGroupsChanged(
            assignedAccessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
            pendingAccessGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
            assignedBuildingGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
            defaultGroups: ArrayList<VisitorDetailModel.Data.AccessGroup>?,
            defaultGroup: VisitorDetailModel.Data.AccessGroup?
        )
    }
}
