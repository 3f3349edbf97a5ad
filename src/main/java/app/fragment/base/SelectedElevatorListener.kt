/*
 * Handles a single-item pick by making it the view model's default ELEVATOR group and showing its
 * name in the floor group field. Whole-list changes are ignored.
 */
package app.fragment.base

import app.visitor.model2.VisitorDetailModel
import multiselect.SelectionDialogFragment
import multiselect.SelectionItem

class SelectedElevatorListener(private val fragment: VisitorAccessGroupFragment) : SelectionDialogFragment.SelectionListener {
    override fun onSelectionListChanged(selectionIndices: ArrayList<SelectionItem>?) {}

    override fun onSelectionItemChanged(selectionIndices: SelectionItem?) {
        // A null item changes nothing.
        selectionIndices?.let {
            val fragmentBinding = fragment.binding
            val name = it.name
            fragmentBinding.viewModel?.defaultGroup =
                VisitorDetailModel.Data.AccessGroup(name, "ELEVATOR", it.id)
            fragmentBinding.txInputFloorGroup.setText(name)
        }
    }
}
