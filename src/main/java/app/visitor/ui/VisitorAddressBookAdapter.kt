/*
 * Shows address book entries in a RecyclerView, binding each row to the item layout through data
 * binding. Each bind attaches a new listener that holds that row's position. When a row is
 * selected, the listener writes the entry and the position into the view model shared with the
 * adapter.
 */
package app.visitor.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.SelectableItemBinding
import app.visitor.model.VisitorAddressModel
import io.alsavel.R
import io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel.VisitorAddressBookViewModel

class VisitorAddressBookAdapter (val viewModel: VisitorAddressBookViewModel)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val selectedPosition: Int = -1
    /**
     * Read by getItemCount and onBindViewHolder; a caller that replaces it must notify the adapter
     * before the list redraws.
     */
    var items : ArrayList<VisitorAddressModel> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AddressBookViewHolder).binding.setItem(items[position])
        holder.binding.setCallbacks(AddressBookItemListener(
            this,
            position
        ))
        // Applies the pending bindings at once, so the row shows its new item before it is laid
        // out.
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches the row view itself.
        val binding: SelectableItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_visitor_address_book,
            parent,
            false,
            null
        )
        return AddressBookViewHolder(binding)
    }

    class AddressBookViewHolder(val binding: SelectableItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
