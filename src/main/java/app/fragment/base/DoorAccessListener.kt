/*
 * Handles whole-list changes from a multi-select dialog. It rebuilds the view model's door access
 * groups from the selected items and shows their joined names in the access group field.
 * Single-item changes are ignored.
 */
package app.fragment.base

import app.visitor.model2.VisitorDetailModel
import multiselect.SelectionDialogFragment
import multiselect.SelectionItem

class DoorAccessListener(private val fragment: VisitorAccessGroupFragment) : SelectionDialogFragment.SelectionListener {
    override fun onSelectionListChanged(selectionIndices: ArrayList<SelectionItem>?) {
        val fragmentBinding = fragment.binding
        // The list is replaced on every call, so deselected items drop out and a null selection
        // leaves no groups.
        fragmentBinding.viewModel?.assignedAccessGroups = ArrayList()

        if (selectionIndices != null) {
            for (i in selectionIndices.indices) {
                if (selectionIndices.get(i).isSelected) {
                    selectionIndices.get(i).let {
                        fragmentBinding.viewModel?.assignedAccessGroups?.add(
                            VisitorDetailModel.Data.AccessGroup(it.name, "DOOR", it.id)
                        )
                    }
                }
            }
        }

        val text = fragmentBinding.viewModel?.assignedAccessGroups?.let {
            VisitorAccessGroupFragment.joinNames(
                it
            )
        }
        // The text is null when the view model is absent, and the field is then left unchanged.
        if (text != null) {
            fragmentBinding.txInputAccessGroup.setText(text)
        }
    }

    override fun onSelectionItemChanged(selectionIndices: SelectionItem?) {}
}
