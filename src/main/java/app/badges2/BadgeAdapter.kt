/*
 * Shows badge types as rows from the item_badges layout, each with its name and a mark on the row
 * whose uuid matches selectedBadgeUuid. Callers fill or replace the public badges list and then
 * notify the adapter, because the item count and each bind read that list directly.
 */
package app.badges2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.badge.BadgeListViewModel
import app.badge.model.BadgeTypeListResponse
import app.click.ViewClickListener
import androidx.databinding.DataBindingUtil
import app.databinding2.TypeSelectItemBinding
import io.alsavel.R

class BadgeAdapter(val listener: BadgeListViewModel?, val selectedBadgeUuid: String)
    : RecyclerView.Adapter<BadgeAdapter.BadgeViewHolder>() {

    /**
     * Each entry is one row in list order, so onBindViewHolder's position indexes straight into
     * it.
     */
    var badges = arrayListOf<BadgeTypeListResponse.BadgeType>()

    override fun getItemCount(): Int {
        return badges.size
    }

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
        badges[position].apply {
            //Title
            holder.binding.titleText.text = name

            //Selected badge icon
            with(holder.binding.iconImage) {
                // The mark needs both a listener and a uuid match that ignores case. For example,
                // "AB1" matches "ab1", but with a null listener no row is marked.
                visibility = if (listener != null && uuid.equals(selectedBadgeUuid, true))
                    View.VISIBLE
                else
                    View.GONE

            }

            //Click
            holder.binding.rootLayout.setOnClickListener(ViewClickListener(4, this@BadgeAdapter, this))
            // Applies the binding's pending changes now, so the row shows the new name and mark
            // before it is laid out.
            holder.binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder {
        val binding: TypeSelectItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_badges, parent, false)
        return BadgeViewHolder(binding)
    }

    class BadgeViewHolder(val binding: TypeSelectItemBinding) : RecyclerView.ViewHolder(binding.root)
}
