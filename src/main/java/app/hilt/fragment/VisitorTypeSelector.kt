/*
 * Writes picked visitor types back to the fragment. Their non-null uuids replace its uuid list,
 * and their comma-joined names fill the email input.
 */
package app.hilt.fragment

import picker.VisitorTypeListener2
import visitor.type.SelectVisitorTypeResponse.VisitorType

class VisitorTypeSelector(private val fragment: VisitorFragment) : VisitorTypeListener2 {
    /**
     * Only the multi-select callback changes the fragment.
     */
    override fun onVisitorTypeSelected(selectedVisitorType: VisitorType) {}

    override fun onVisitorTypesSelected(selectedVisitorTypes: ArrayList<VisitorType>) {
        fragment.visitorTypeUuids = arrayListOf()
        selectedVisitorTypes.forEach {
            it.uuid?.let { fragment.visitorTypeUuids.add(it) }
        }
        var types = ""
        // For example, names A and B give "A, B". No selection gives "".
        for (j in selectedVisitorTypes.indices) {
            types = if (j == 0) {
                selectedVisitorTypes[j].name
            } else {
                "$types, ${selectedVisitorTypes[j].name}"
            }
        }

        fragment.binding.visitorEmailInput.setText(types)
    }
}
