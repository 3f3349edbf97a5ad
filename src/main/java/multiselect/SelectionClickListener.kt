/*
 * Handles a tap on a multi-select row by flipping the bound item's isSelected and showing or
 * hiding the check image directly, without notifying the adapter; it does nothing when the adapter
 * is readOnly.
 */
package multiselect

import android.view.View
import io.alsavel.core.utils.ViewUtils

class SelectionClickListener(
    val adapter: SelectionAdapter,
    val selection: SelectionItem,
    val viewHolder: SelectionAdapter.SelectionViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!adapter.readOnly) {
            selection.isSelected = !selection.isSelected
            if (selection.isSelected) {
                ViewUtils.show(viewHolder.binding.selectionImage)
            } else {
                ViewUtils.hide(viewHolder.binding.selectionImage)
            }
        }
    }
}
