@file:JvmName("RecyclerUtilsKt")

package app.binding.adapters

import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.widget.AlsavelRecyclerView

import location.LocationListAdapter as LocationListDialogAdapter

import java.util.ArrayList

/**
 * Replaces the adapter's locations with the given list, unless the list is empty.
 * @param locationList The new locations.
 */
fun AlsavelRecyclerView.setLocationList(locationList: ArrayList<UserInfo>?) {
    // The cast throws if the adapter is unset or of another type, so the adapter must be attached
    // before this binding runs.
    val adapter = this.getRecyclerView().adapter as LocationListDialogAdapter

    // An empty list (or none yet: the binding passes null before the view model has one) leaves the
    // current locations in place, so this cannot clear the list.
    if (!locationList.isNullOrEmpty()) {
        adapter.rawLocationList = locationList
        adapter.notifyDataSetChanged()
    }
}

/**
 * Adds location list to the existing LocationListDialogAdapter, unless the list is empty.
 * @param locationList The locations to append.
 */
fun AlsavelRecyclerView.addLocationList(locationList: ArrayList<UserInfo>?) {
    val adapter = this.getRecyclerView().adapter as LocationListDialogAdapter

    if (!locationList.isNullOrEmpty()) {
        adapter.rawLocationList.addAll(locationList)
        adapter.notifyDataSetChanged()
    }
}
