/*
 * Shows the locationList items in a RecyclerView. Each row is bound to a data-binding layout, with
 * the item as presenter and a new LocationItemListener for its position as view model.
 * locationList is a public var that getItemCount and onBindViewHolder read directly. The row's
 * icon visibility depends on the list size, single-select mode, the item's isActive and hasAccess,
 * and whether PolicyManager is enabled.
 */
package app.location.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.adapters.InflateGsonHelper
import app.building.BadgeSelector
import app.databinding2.SummaryFormBinding
import app.locations.LocationListViewModel

import io.alsavel.R
import io.alsavel.core.policy.PolicyManager

class LocationListAdapter(
    private val isSingleSelect: Boolean,
    val viewModel: LocationListViewModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ViewHolder(val binding: SummaryFormBinding) : RecyclerView.ViewHolder(binding.root)

    var locationList: ArrayList<BadgeSelector.LocationItem> = arrayListOf()

    override fun getItemCount(): Int {
        return locationList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder creates only this ViewHolder type, and this cast depends on that.
        val viewHolder = holder as ViewHolder
        val itemPresenter = locationList[position]

        val listener = LocationItemListener(this, position)
        viewHolder.binding.setViewModel(listener)
        viewHolder.binding.setPresenter(itemPresenter)

        // The bindings are applied right away, so the row shows this item's data before it is
        // drawn.
        viewHolder.binding.executePendingBindings()

        // In multi-select mode with at most one row, the icon is hidden. For an active, accessible
        // item in multi-select mode, it is shown only if the policy is enabled. For any other row,
        // including every row in single-select mode, visibility is not changed here.
        if (locationList.size <= 1 && !isSingleSelect)
            viewHolder.binding.iconImage.visibility = View.GONE
        else if (!isSingleSelect && itemPresenter.isActive && itemPresenter.hasAccess) {
            viewHolder.binding.iconImage.visibility = if (PolicyManager.getInstance().enabled) {
                View.VISIBLE
            } else
                View.GONE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated from item_location_list with attach set to false, because
        // RecyclerView attaches item views itself.
        val binding =
            InflateGsonHelper.inflateBinding(
                parent,
                "parent",
                R.layout.item_location_list,
                parent,
                false,
                null
            ) as SummaryFormBinding

        return ViewHolder(binding)
    }
}
