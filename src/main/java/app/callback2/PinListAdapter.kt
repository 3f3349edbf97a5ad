/*
 * Shows the owning fragment's pin records as inflated item_pin_list rows. Each row gets a click
 * listener that carries its position, so a tap goes back through the fragment to the edit screen.
 * Counting the items also shows or hides the fragment's add button, so the button tracks whether
 * the list has entries.
 */
package app.callback2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.VisitorItemBinding2
import pinlist.PinListFragment
import app.pins.model.PinListModel
import io.alsavel.R
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ViewUtils

class PinListAdapter(val pinFragment : PinListFragment, val selectable : Boolean, val timeZone: String) :
    RecyclerView.Adapter<PinListAdapter.PinViewHolder>() {

    var items: ArrayList<PinListModel.PinData> = ArrayList()
    val selectedPosition: Int = -1

    /**
     * Each call also sets the add button's visibility from the current list size. For example, 3
     * items show the button and return 3, while 0 items hide it and return 0.
     */
    override fun getItemCount(): Int {
        return if (items.size > 0) {
            ViewUtils.show(pinFragment.binding.addButton)
            items.size
        } else {
            ViewUtils.hide(pinFragment.binding.addButton)
            0
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PinViewHolder {
        val binding = DataBindingUtil.inflate<VisitorItemBinding2>(LayoutInflater.from(parent.context), R.layout.item_pin_list, parent, false)
        return PinViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PinViewHolder, position: Int) {

        val binding = holder.binding

        // For selectable lists, the row is also enabled and the time zone string is passed into
        // the name binding.
        if(selectable){
            binding.setStatus(items[position])
            binding.setEnabled(selectable)
            binding.setName(timeZone)
        }

        binding.setStatus(items[position])
        // The edit icon is shown only when the property policy allows pin updates.
        binding.iconImage.visibility =
            if (PolicyManager.getPropertyPolicy().canUpdatePin) View.VISIBLE else View.GONE
        // The listener is built with this row's position, so the edit screen receives the index
        // the row was bound at.
        binding.setVisitor(PinEditClickListener(this, position))
        // Applies the bindings now rather than on the next frame, so a recycled row does not
        // briefly show the previous item.
        binding.executePendingBindings()
    }

    class PinViewHolder(val binding: VisitorItemBinding2) : RecyclerView.ViewHolder(binding.root)

}
