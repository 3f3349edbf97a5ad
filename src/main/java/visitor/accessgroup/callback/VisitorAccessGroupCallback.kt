/*
 * Turns a list of floor groups into selectable options and updates the shared
 * VisitorAccessGroupViewModel when the load finishes. On success, isRefresh and the view model's
 * load flags choose which list to rebuild: cachedOptions, filteredOptions or selectedOptions. An
 * option is checked when its uuid matches fields that VisitorDetailCallback.onSuccess fills
 * (pendingAccessGroups, defaultGroups or defaultGroup), so pre-selection depends on that callback
 * having run first. On error, this callback clears savingInProgress, publishes messages and resets
 * saveDone to defaultFloorValue.
 */
package visitor.accessgroup.callback

import app.building.FloorGroupResponse
import app.error.ErrorResponseModel
import io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.VisitorAccessGroupViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import multiselect.SelectionItem

class VisitorAccessGroupCallback(private val viewModel: VisitorAccessGroupViewModel, private val isRefresh: Boolean, private val defaultFloorValue: String) : LoadListener<FloorGroupResponse> {
    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.savingInProgress.setValue(false)
        // A 403 goes only to errorMessage, as a one-shot ConsumableValue, while any other code
        // shows its message through successMessage. saveDone is set in both cases, between the two
        // checks.
        if (code != 403) {
            viewModel.successMessage.setValue(errorResponse.message)
        }
        viewModel.saveDone.setValue(defaultFloorValue)
        if (code == 403) {
            viewModel.errorMessage.setValue(ConsumableValue(errorResponse.message))
        }
    }

    override fun onError2(error: Throwable?) {
        viewModel.savingInProgress.setValue(false)
        // localizedMessage may be null and is passed through unchanged.
        viewModel.successMessage.setValue(error?.localizedMessage)
        viewModel.saveDone.setValue(defaultFloorValue)
    }

    override fun onSuccess(result: FloorGroupResponse) {
        viewModel.savingInProgress.setValue(false)
        if (isRefresh) {
            // Customer case: pendingAccessGroups supplies the uuids to check, and when it is null
            // no option is checked. Example: pending [g2] with data [g1, g2] gives [g1 unchecked,
            // g2 checked].
            if (viewModel.customerLoadAllowed) {
                viewModel.cachedOptions = ArrayList()
                val floorGroups = result.data
                val groupIds: MutableList<String?> = ArrayList()
                viewModel.pendingAccessGroups?.forEach { group ->
                    groupIds.add(group.uuid)
                }
                for (i in floorGroups.indices) {
                    val group = floorGroups[i]
                    viewModel.cachedOptions?.add(SelectionItem(group.name, group.uuid, groupIds.contains(group.uuid)))
                }
                // The listener is skipped when the server returned no groups, so an empty result
                // sends no update.
                if (viewModel.cachedOptions != null && viewModel.cachedOptions!!.isNotEmpty()) {
                    viewModel.listener?.onSelectedOptions(viewModel.cachedOptions!!)
                }
            } else if (viewModel.isPendingRefresh && viewModel.locationLoadAllowed) {
                // Location case, reached only when customerLoadAllowed is false; here
                // defaultGroups supplies the checked uuids. If neither case matches, a refresh
                // only clears savingInProgress.
                viewModel.filteredOptions = ArrayList()
                val floorGroups = result.data
                val groupIds: MutableList<String?> = ArrayList()
                viewModel.defaultGroups?.forEach { group ->
                    groupIds.add(group.uuid)
                }
                floorGroups.forEach { group ->
                    viewModel.filteredOptions?.add(SelectionItem(group.name, group.uuid, groupIds.contains(group.uuid)))
                }
                if (viewModel.filteredOptions != null && viewModel.filteredOptions!!.isNotEmpty()) {
                    viewModel.listener?.onVisitorOptions(viewModel.filteredOptions!!)
                }
            }
        } else {
            // Non-refresh path: the list starts with a default entry built from defaultOptionText
            // and defaultId, checked when defaultGroup's uuid equals defaultId. The floor groups
            // follow only when defaultGroup is set, each checked if its uuid matches
            // defaultGroup's. With defaultGroup null, the list holds just the default entry.
            val tempOptions: ArrayList<SelectionItem> = ArrayList()
            // selectedOptions points at tempOptions before the list is filled, so the adds below
            // also appear in selectedOptions.
            viewModel.selectedOptions = tempOptions
            tempOptions.add(SelectionItem(viewModel.defaultOptionText, viewModel.defaultId, viewModel.defaultGroup?.uuid == viewModel.defaultId))
            val buildingList = result.data
            viewModel.defaultGroup?.let { default ->
                buildingList.forEach { group ->
                    tempOptions.add(SelectionItem(group.name, group.uuid, default.uuid == group.uuid))
                }
            }
            viewModel.selectedOptions?.let { viewModel.listener?.onResidentOptions(it) }
        }
    }
}
