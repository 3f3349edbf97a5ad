/*
 * Handles whole-list changes from a multi-select dialog. It rebuilds the view model's pending
 * elevator groups from the selected items and writes their joined names into the elevator access
 * group field. Single-item changes do nothing.
 */
package app.fragment.base

import app.visitor.model2.VisitorDetailModel
import multiselect.SelectionDialogFragment
import multiselect.SelectionItem

class ElevatorAccessListener(private val fragment: VisitorAccessGroupFragment) : SelectionDialogFragment.SelectionListener {
    override fun onSelectionListChanged(selectionIndices: ArrayList<SelectionItem>?) {
        val fragmentBinding = fragment.binding
        // A fresh list on every call means unselected items are dropped and a null selection
        // yields no groups.
        fragmentBinding.viewModel?.pendingAccessGroups = ArrayList()

        if (selectionIndices != null) {
            for (i in selectionIndices.indices) {
                if (selectionIndices.get(i).isSelected) {
                    selectionIndices.get(i).let {
                        fragmentBinding.viewModel?.pendingAccessGroups?.add(
                            VisitorDetailModel.Data.AccessGroup(it.name, "ELEVATOR", it.id)
                        )
                    }
                }
            }
        }

        val text = fragmentBinding.viewModel?.pendingAccessGroups?.let {
            VisitorAccessGroupFragment.joinNames(
                it
            )
        }
        // With no view model the text is null and the field keeps its old contents.
        if (text != null) {
            fragmentBinding.txInputElevatorAccessGroup.setText(text)
        }
    }

    override fun onSelectionItemChanged(selectionIndices: SelectionItem?) {}
}
