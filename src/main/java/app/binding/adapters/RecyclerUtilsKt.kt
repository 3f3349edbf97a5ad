package app.binding.adapters

import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.widget.AlsavelRecyclerView

import location.LocationListDialogAdapter

import java.util.ArrayList

/**
 * Replaces the adapter's locations with the given list, unless the list is empty.
 * @param locationList The new locations.
 */
fun AlsavelRecyclerView.setLocationList(locationList: ArrayList<UserInfo>) {
    // The cast throws if the adapter is unset or of another type, so the adapter must be attached
    // before this binding runs.
    val adapter = this.adapter as LocationListDialogAdapter

    // An empty list leaves the current locations in place, so this cannot clear the list.
    if (locationList.isNotEmpty()) {
        adapter.locations = locationList
        adapter.notifyDataSetChanged()
    }
}

/**
 * Adds location list to the existing LocationListDialogAdapter, unless the list is empty.
 * @param locationList The locations to append.
 */
fun AlsavelRecyclerView.addLocationList(locationList: ArrayList<UserInfo>) {
    val adapter = this.adapter as LocationListDialogAdapter

    if (locationList.isNotEmpty()) {
        adapter.locations.addAll(locationList)
        adapter.notifyDataSetChanged()
    }
}
