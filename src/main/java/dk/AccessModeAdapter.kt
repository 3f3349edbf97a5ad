/*
 * A RecyclerView adapter that shows ReaderAccessMode rows with single selection. The chosen row
 * lives only in selectedPosition. Each bind compares the row's adapter position with that field.
 * It then drives both the item's isSelected flag and the select icon. A click stores the new
 * position and rebinds every row.
 */
package dk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.galdalin.ReaderAccessMode
import io.alsavel.R
import io.alsavel.core.utils.ViewUtils
import app.databinding2.SelectableItemBindingBase

class AccessModeAdapter :
    RecyclerView.Adapter<AccessModeAdapter.AccessModeViewHolder>() {

    /**
     * -1 matches no adapter position, since positions start at 0, so no row is selected until the
     * first click.
     */
    var selectedPosition: Int = -1
    var accessModeList: ArrayList<ReaderAccessMode> = arrayListOf()

    override fun onBindViewHolder(holder: AccessModeViewHolder, position: Int) {
        val item = accessModeList[position]
        holder.binding.setItem(item)
        val isChecked = holder.bindingAdapterPosition == selectedPosition
        // The selection is also written onto the bound item, so the data object carries it along
        // with the icon's visibility.
        holder.binding.mItem?.isSelected = isChecked
        val iconView = holder.binding.imgSelect
        // Show or hide the icon based on whether the item is selected
        if (isChecked) ViewUtils.show(iconView) else ViewUtils.hide(iconView)

        holder.binding.root.setOnClickListener {
            // The position is read when the click happens rather than captured at bind time, so a
            // recycled holder reports the row it currently shows.
            selectedPosition = holder.bindingAdapterPosition
            // A full rebind is needed because the previously selected row must also be redrawn to
            // lose its icon.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccessModeViewHolder {
        val binding = DataBindingUtil.inflate<SelectableItemBindingBase>(
            LayoutInflater.from(parent.context), R.layout.item_access_mode, parent, false
        )
        return AccessModeViewHolder(binding)
    }

    override fun getItemCount() = accessModeList.size

    class AccessModeViewHolder(val binding: SelectableItemBindingBase) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }
}
