/*
 * Handles the customer access-group load. On success it rebuilds accessGroupOptions from the
 * response, marks the groups already assigned to the visitor as selected, and passes a non-empty
 * list to the listener. Every outcome clears savingAccessGroups and then calls fetchAccessGroups
 * with onlyBuilding false, which the view model skips unless customerLoadAllowed is true. On a
 * status or thrown error it also publishes the location uuid through locationSelected.
 */
package io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel

import app.error.ErrorResponseModel
import app.model2.AccessGroupModel
import com.google.gson.Gson
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import multiselect.SelectionItem

class CustomerAccessGroupCallback(
    private val viewModel: VisitorAccessGroupViewModel,
    private val customerUuid: String,
    private val locationUuid: String,
    private val forceRefresh: Boolean
) : LoadListener<AccessGroupModel> {

    override fun onSuccess(result: AccessGroupModel) {
        val data = result
        val vm = viewModel
        vm.savingAccessGroups.value = false
        Gson().toJson(data)
        vm.accessGroupOptions = ArrayList()
        val list = data.data
        // Selection is decided by uuid only. A group assigned to the visitor but missing from the
        // response adds no option.
        val assignedUuids: ArrayList<String> = ArrayList<String>().apply {
            vm.assignedAccessGroups?.forEach { add(it.uuid) }
        }
        for (item in list) {
            vm.accessGroupOptions?.add(
                SelectionItem(
                    item.name,
                    item.uuid,
                    assignedUuids.contains(item.uuid)
                )
            )
        }
        val options = vm.accessGroupOptions
        if (!options.isNullOrEmpty() && vm.listener != null) {
            vm.listener?.onAccessGroupOptions(options)
        }
        viewModel.fetchAccessGroups(
            customerUuid = customerUuid,
            locationUuid = locationUuid,
            onlyBuilding = false,
            needsRefresh = forceRefresh
        )
    }

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        viewModel.savingAccessGroups.value = false
        viewModel.locationSelected.value = locationUuid
        viewModel.fetchAccessGroups(
            customerUuid = customerUuid,
            locationUuid = locationUuid,
            onlyBuilding = false,
            needsRefresh = forceRefresh
        )
        // The error message is set after the next fetch has already been started.
        if (status == 403) {
            viewModel.errorMessage.value = ConsumableValue(errorResponse.message)
        }
    }

    /**
     * A thrown failure sets no error message, unlike the status path.
     */
    override fun onError2(e: Throwable?) {
        viewModel.savingAccessGroups.value = false
        viewModel.locationSelected.value = locationUuid
        viewModel.fetchAccessGroups(
            customerUuid = customerUuid,
            locationUuid = locationUuid,
            onlyBuilding = false,
            needsRefresh = forceRefresh
        )
    }
}
