/*
 * Shows rows with at most one check image, tracked by selectedPosition rather than by the items'
 * isSelected flags. updateList sets that position from the flags, and each tap moves it and
 * rebinds every row.
 */
package multiselect

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding3.ImageSelectionBinding
import io.alsavel.R
import io.alsavel.core.utils.ViewUtils

class SingleSelectionAdapter : RecyclerView.Adapter<SingleSelectionAdapter.SingleSelectionViewHolder>() {

    var readOnly: Boolean = false
    var selectionList: ArrayList<SelectionItem> = ArrayList()
    var selectedPosition = -1

    fun updateList(value: ArrayList<SelectionItem>) {
        selectionList = value
        // The last selected item wins: flags on items 1 and 3 leave selectedPosition at 3. If no
        // item is flagged, the previous value is kept, which is -1 at the start.
        for (i in value.indices) {
            if (selectionList[i].isSelected) {
                selectedPosition = i
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return selectionList.size
    }

    override fun onBindViewHolder(holder: SingleSelectionViewHolder, position: Int) {
        val selection = selectionList[position]
        holder.binding.setItem(selection)
        if (holder.adapterPosition == selectedPosition) {
            ViewUtils.show(holder.binding.selectionImage)
        } else {
            ViewUtils.hide(holder.binding.selectionImage)
        }
        // In readOnly mode a tap leaves the position unchanged but still redraws; this adapter
        // never changes isSelected on the items.
        holder.binding.root.setOnClickListener {
            if (!this.readOnly) {
                selectedPosition = holder.adapterPosition
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleSelectionViewHolder {
        val binding = DataBindingUtil.inflate<ImageSelectionBinding>(
            LayoutInflater.from(parent.context), R.layout.item_selection, parent, false
        )
        return SingleSelectionViewHolder(binding)
    }

    inner class SingleSelectionViewHolder(val binding: ImageSelectionBinding) : RecyclerView.ViewHolder(binding.root)
}
