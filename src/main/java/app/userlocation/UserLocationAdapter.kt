/*
 * RecyclerView adapter for location items. Each bound row sets its model and connects its icon to
 * a chain of handlers: LocationMenuOpener shows the menu, LocationMenuItemListener handles edit or
 * delete, and ConfirmDeleteListener reports a confirmed delete through AdapterCallback. The items
 * list is public and replaceable, and this code sends no change notifications itself.
 */
package app.userlocation

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import adduser.AddUserViewModel

import app.adapters.InflateGsonHelper
import app.building.BadgeSelector
import app.databinding2.MultiTextBinding

import io.alsavel.R

class UserLocationAdapter(val adapterCallback: AdapterCallback,   val addUserViewModel:AddUserViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: ArrayList<BadgeSelector.LocationItem> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates UserLocationViewHolder.
        val holder = h as UserLocationAdapter.UserLocationViewHolder
        val context = holder.itemView.context
        val model = items[position]
        holder.binding.setModel(model)
        // Both listeners capture the position given at bind time, and this is the index that later
        // edit or delete actions report.
        val listener = ConfirmDeleteListener(this,position)
        val clickListener =LocationMenuOpener(context, holder, this, position,listener)
        holder.binding.icon.setOnClickListener(clickListener)
        // Applies the model to the views right away, so a recycled row never shows old data.
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
         val binding = InflateGsonHelper.inflateBinding(parent, "parent", R.layout.item_user_location, parent, false, null) as MultiTextBinding
        return UserLocationViewHolder(binding)
    }



    class UserLocationViewHolder( val binding: MultiTextBinding) : RecyclerView.ViewHolder(binding.root)
    interface AdapterCallback{
        fun onDeleteRequested(position: Int)
    }

}
