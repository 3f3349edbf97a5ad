/*
 * Turns the result of a building access-group load for one customer and location into selection
 * options on the view model, then asks the view model to fetch building groups again. Each of the
 * three outcomes clears buildingLoading first, so the spinner stops whatever the result. A 403
 * status shows the server message as an error, while a thrown failure sets a generic string
 * resource. All three paths end in fetchAccessGroups with onlyBuilding true and the forceRefresh
 * flag given at construction, which sends a request only while locationLoadAllowed is set.
 */
package io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel

import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.model2.AccessGroupModel
import io.alsavel.R
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import multiselect.SelectionItem

class BuildingAccessGroupCallback(
    private val viewModel: VisitorAccessGroupViewModel,
    private val customerUuid: String,
    private val locationUuid: String,
    private val forceRefresh: Boolean
) : LoadListener<AccessGroupModel> {

    override fun onStatus(errorResponse: ErrorResponseModel, errorType: Int) {
        val vm = viewModel
        BugfenderLogger.logRemote(
            vm.logTag,
            "getBuildingGroupAccessGroupData -> onError $errorType"
        )
        vm.buildingLoading.value = false
        // Only a 403 puts the server's message on screen; other status codes are only logged.
        if (errorType == 403) {
            vm.errorMessage.value = ConsumableValue(errorResponse.message)
        }
        vm.fetchAccessGroups(
            customerUuid = customerUuid,
            locationUuid = locationUuid,
            onlyBuilding = true,
            needsRefresh = forceRefresh
        )
    }

    override fun onError2(response: Throwable?) {
        val vm = viewModel
        vm.buildingLoading.value = false
        if (response != null) {
            BugfenderLogger.logRemote(vm.logTag, response.message.toString())
        }
        vm.errorMessageRes.value = R.string.something_went_wrong_title
        vm.fetchAccessGroups(
            customerUuid = customerUuid,
            locationUuid = locationUuid,
            onlyBuilding = true,
            needsRefresh = forceRefresh
        )
    }

    override fun onSuccess(result: AccessGroupModel) {
        val data = result
        val vm = viewModel
        vm.buildingLoading.value = false
        // A new list replaces the earlier options, so a repeated success does not append
        // duplicates.
        vm.buildingOptions = ArrayList()
        val list = data.data
        // Collecting the assigned uuids first lets each option be marked by a plain contains
        // check. For example, assigned [a] and a response of a, b gives a selected and b
        // unselected. With no assigned building groups every option starts unselected.
        val assignedUuids: ArrayList<String> = ArrayList<String>().apply {
            vm.assignedBuildingGroups?.forEach { add(it.uuid) }
        }
        for (item in list) {
            vm.buildingOptions?.add(
                SelectionItem(
                    name = item.name,
                    id = item.uuid,
                    isSelected = assignedUuids.contains(item.uuid)
                )
            )
        }
        val options = vm.buildingOptions
        // An empty result is never passed to the listener, so the screen keeps the options it last
        // showed.
        if (!options.isNullOrEmpty() && vm.listener != null) {
            vm.listener?.onBuildingOptions(options)
        }

        vm.fetchAccessGroups(
            customerUuid = customerUuid,
            locationUuid = locationUuid,
            onlyBuilding = true,
            needsRefresh = forceRefresh
        )
    }
}
