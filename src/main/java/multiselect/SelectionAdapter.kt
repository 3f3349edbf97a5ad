/*
 * Shows multi-select rows bound from selectionList, with the check image visible only for items
 * whose isSelected is true. A tap goes to a SelectionClickListener created at bind time, which
 * flips the item in place; that listener reads readOnly, and this class does not.
 */
package multiselect

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding3.ImageSelectionBinding
import io.alsavel.R
import io.alsavel.core.utils.ViewUtils

class SelectionAdapter : RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder>() {

    var selectionList: ArrayList<SelectionItem> = ArrayList()
    var filteredList: ArrayList<SelectionItem> = ArrayList()
    var readOnly: Boolean = false
    var searchActive: Boolean = false

    override fun getItemCount(): Int {
        return selectionList.size
    }

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        // Rows are bound only from selectionList; filteredList and searchActive are kept for the
        // dialog and the search listener and do not change what is drawn.
        val selection = selectionList[position]
        holder.binding.setItem(selection)
        if (selection.isSelected) {
            ViewUtils.show(holder.binding.selectionImage)
        } else {
            ViewUtils.hide(holder.binding.selectionImage)
        }

        val clickListener = SelectionClickListener(this, selection, holder)
        holder.binding.root.setOnClickListener(clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        val binding = DataBindingUtil.inflate<ImageSelectionBinding>(
            LayoutInflater.from(parent.context), R.layout.item_selection, parent, false
        )
        return SelectionViewHolder(binding)
    }

    inner class SelectionViewHolder(val binding: ImageSelectionBinding) :
        RecyclerView.ViewHolder(binding.root)
}
