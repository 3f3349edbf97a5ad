/*
 * Shows a RecyclerView list of visitor types, each row built from a data-binding layout that shows
 * the type's name and an icon marking it as selected. The adapter holds the list and the selection
 * state, and each view holder reads that state when it is bound. In selection mode a click flips
 * the item's own isSelected flag. Otherwise a click moves the single selectedPosition, rebinds the
 * old and new rows, and passes the item to the listener.
 */
package app.visitors.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import visitortypelistener.VisitorTypeListener
import visitor.type.SelectVisitorTypeResponse.VisitorType
import io.alsavel.R
import io.alsavel.core.utils.ViewUtils
import app.databinding2.ImageTextItemBinding

class VisitorTypeAdapter(
    val listener: VisitorTypeListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning or changing this list does not refresh any rows by itself, so a notify call has to
     * follow.
     */
    var visitorTypes = ArrayList<VisitorType>()
    /**
     * NO_POSITION means no row is selected; this is only read when isSelectionMode is false.
     */
    var selectedPosition = RecyclerView.NO_POSITION
    var isSelectionMode = false
    var selectedIds      : ArrayList<String>? = null



    override fun getItemCount(): Int = visitorTypes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ImageTextItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_visitor_type,
            parent,
            false
        )
        return VisitorTypeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VisitorTypeViewHolder
        val item = visitorTypes[position]
        vh.bind(item)
    }

    inner class VisitorTypeViewHolder(val binding: ImageTextItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(mVisitorType: VisitorType) {
            binding.labelText.text = mVisitorType.name
            // In selection mode each item keeps its own flag; otherwise only one position is selected.
            if (isSelectionMode) {
                setSelectionVisible(mVisitorType.isSelected)
                // In this mode the listener is never called; the choice lives only in each item's
                // isSelected flag.
                binding.root.setOnClickListener {
                    mVisitorType.isSelected = !mVisitorType.isSelected
                    setSelectionVisible(mVisitorType.isSelected)
                }
            } else {
                setSelectionVisible(bindingAdapterPosition == selectedPosition)
                binding.root.setOnClickListener {
                    // For example, if row 1 is selected and row 3 is clicked, both rows rebind:
                    // row 1 hides its icon and row 3 shows it.
                    val previousSelected = selectedPosition
                    selectedPosition = bindingAdapterPosition
                    if (previousSelected != RecyclerView.NO_POSITION) notifyItemChanged(previousSelected)
                    notifyItemChanged(selectedPosition)
                    listener?.onVisitorTypeSelected(mVisitorType)
                }
            }
        }

        fun setSelectionVisible(visible: Boolean) {
            if (visible) ViewUtils.show(binding.iconView) else ViewUtils.hide(binding.iconView)
        }
    }
}
