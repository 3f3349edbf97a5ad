/*
 * A RecyclerView adapter that shows one row per LocationData in mLocationList. Each row holds the
 * location name, the role name, and three group cells for user groups, access groups and elevator
 * access groups. All group cells follow the same rule. No groups shows a black hyphen, one group
 * shows its name in black, and several show the first name plus the count of the rest in
 * catalina_blue. Taps on multi-group cells go out through LocationSelectionListener, and the
 * elevator cell goes through ViewClickListener. namesWhere filters the same list by suspended
 * state.
 */
package app.location2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.click.ViewClickListener
import app.databinding2.TextGridBinding
import app.directory2.AccessGroup
import app.directory2.LocationData
import app.hilt.fragment2.LocationListener
import io.alsavel.R

class LocationAdapter(
    listener: LocationListener,
) : RecyclerView.Adapter<LocationAdapter.LocationViewHolder>() {

    /**
     * The constructor's LocationListener is stored as a LocationSelectionListener, so that type
     * has to implement this adapter's interface for the assignment to compile.
     */
    val listener: LocationSelectionListener = listener
    /**
     * A public var that callers replace or fill; getItemCount and binding read it directly, so it
     * must not change without the adapter being told.
     */
    var mLocationList: ArrayList<LocationData> = ArrayList()


    /**
     * Returns the uuids of locations whose suspended state equals the argument, in list order
     * (activate sends the suspended ones, suspend the active ones). The list is empty when none
     * match.
     */
    fun namesWhere(isSelected: Boolean): ArrayList<String> {
        // Matches are collected first and then mapped to uuids. For suspended flags true, false,
        // true and an argument of true, the result holds the first and third uuids.
        val arrayList = ArrayList<LocationData>()
        for (next in this.mLocationList) {
            if (next.isSuspended == isSelected) {
                arrayList.add(next)
            }
        }
        return ArrayList(arrayList.map { it.locationUuid })
    }

    override fun getItemCount(): Int {
        return mLocationList.size
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        // The row is looked up through the holder's bindingAdapterPosition rather than the
        // position argument.
        val item = mLocationList[holder.bindingAdapterPosition]
        holder.itemBinding.setTextModel(item)
        holder.itemBinding.colId.text = item.location?.name
        holder.itemBinding.colExternalId.text = item.role?.name

        // The user-group cell repeats bindGroupText's rule inline because userGroups holds
        // UserGroup items, while bindGroupText accepts only AccessGroup lists.
        val groups = item.userGroups
        holder.itemBinding.colTimestamp.apply {
            when {
                groups.isNullOrEmpty() -> {
                    text = context.getString(R.string.hyphen)
                    setTextColor(context.getColor(R.color.black))
                }
                groups.size == 1 -> {
                    text = groups[0].name
                    setTextColor(context.getColor(R.color.black))
                }
                else -> {
                    // With groups named A, B and C, the format string receives A and the count 2.
                    text = context.getString(
                        R.string.txt_string_grp_with_plus_count,
                        groups[0].name,
                        (groups.size - 1).toString(),
                    )
                    setTextColor(context.getColor(R.color.catalina_blue))
                }
            }
        }


        holder.itemBinding.let { binding ->
            LocationViewHolder.bindGroupText(binding.colName, item.accessGroups)
            LocationViewHolder.bindGroupText(binding.colEmail, item.elevatorAccessGroups)
        }

        // Listeners are set again on every bind so they capture this row's item. The user group
        // and access group cells are the LocationData branches of the LocationClickListener (0)
        // and ClickDispatcher (1) hubs: only two or more groups open the group list, since the
        // row already names a single group.
        with(holder.itemBinding) {
            colTimestamp.setOnClickListener { item.userGroups?.takeIf { it.size > 1 }?.let { listener.onGroupsSelected(it) } }
            colName.setOnClickListener { item.accessGroups?.takeIf { it.size > 1 }?.let { listener.onAccessSelected(it) } }
            // The elevator cell hands its item and this adapter to ViewClickListener with kind 2
            // instead of using a lambda like the two cells above.
            colEmail.setOnClickListener(ViewClickListener(2, item, this@LocationAdapter))
        }

        // Applies the data-binding variable set by setTextModel at once, so a recycled row does
        // not show the previous item for a frame.
        holder.itemBinding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing true
        // here would make the layout manager fail on adding an already-parented view.
        val itemBinding = DataBindingUtil.inflate<TextGridBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_access_overview, parent, false, null,
        )
        return LocationViewHolder(itemBinding)
    }

    class LocationViewHolder(val itemBinding: TextGridBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        companion object {
            /**
             * Equals the default value returned by getItemViewType, which this adapter does not
             * override.
             */
            const val viewType = 0

            /**
             * Given one group it prints that name in black, and given four it prints the first
             * name with 3 in catalina_blue. A null or empty list shows the hyphen string.
             */
            fun bindGroupText(view: io.alsavel.core.widget.AlsavelTextView, groups: ArrayList<app.directory2.AccessGroup>?) {
                when {
                    groups.isNullOrEmpty() -> {
                        view.text = view.context.getString(R.string.hyphen)
                        view.setTextColor(view.context.getColor(R.color.black))
                    }
                    groups.size == 1 -> {
                        view.text = groups[0].name
                        view.setTextColor(view.context.getColor(R.color.black))
                    }
                    else -> {
                        view.text = view.context.getString(
                            R.string.txt_string_grp_with_plus_count,
                            groups[0].name,
                            (groups.size - 1).toString(),
                        )
                        view.setTextColor(view.context.getColor(R.color.catalina_blue))
                    }
                }
            }
        }
    }

    /**
     * Callers receive the full group list, and the adapter only calls these when a cell holds more
     * than one group.
     */
    interface LocationSelectionListener {
        fun onGroupsSelected(list: java.util.ArrayList<usergroup.UserGroup>)
        fun onAccessSelected(list: java.util.ArrayList<AccessGroup>)
    }
}
