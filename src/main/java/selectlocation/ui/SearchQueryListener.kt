/*
 * Filters the select-location list as the user types in the toolbar search view. Each text change
 * reads the view model's full locationList. An empty query restores that list through the view
 * model's locations LiveData. A non-empty query writes the matches straight into the fragment's
 * adapter and, when none match, also pushes the empty list to the view model and asks it for the
 * empty state. Nothing happens while the full list is null or empty.
 */
package selectlocation.ui

import android.text.TextUtils
import androidx.appcompat.widget.SearchView
import locationadapter.SelectLocationAdapter
import location.select.SelectLocationModel
import java.util.Locale

/**
 * Enables searching a location
 */
class SearchQueryListener(val fragment: SelectLocationFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        val viewModel = fragment.fragmentSelectLocationBinding.mViewModel
        if (viewModel != null) {
            val adapter: SelectLocationAdapter = fragment.adapter
            val locations = viewModel.locationList
            val noInternet = viewModel.noInternet
            //This line of code is to check if locations exists or not.
            if (locations != null && locations.isNotEmpty()) {
                if (newText.isEmpty()) {
                    //If query removed, then set the location list
                    noInternet.value = false
                    viewModel.locations.value = viewModel.locationList
                } else {
                    val locationResults: ArrayList<SelectLocationModel> = ArrayList<SelectLocationModel>()
                    if (!locations.isNullOrEmpty()) {
                        for (singleLocation in locations) {
                            // Locations with a null or empty name are never matched.
                            if (!TextUtils.isEmpty(singleLocation.locationName)
                            ) {
                                // Both sides are lowercased with Locale.ROOT, so matching ignores
                                // case and locale: "hall" or "HALL" matches "Main Hall" but not
                                // "Lobby".
                                val location = singleLocation.locationName.lowercase(
                                    Locale.ROOT
                                )
                                val query = newText.lowercase(
                                    Locale.ROOT
                                )
                                if (location.contains(query, false)) {
                                    locationResults.add(singleLocation)
                                }
                            }
                        }
                        //Update the location adapter only if the locationList has an item/items
                        noInternet.value = false
                        adapter.locations = locationResults
                        adapter.notifyDataSetChanged()
                        adapter.notifyDataSetChanged()
                        if (locationResults.isEmpty()) {
                            //Show empty state for search and filter
                            viewModel.locations.value = locationResults
                            viewModel.showEmptyState(null, true)
                        }
                    }
                }
            }
        }
        // Returning false lets the SearchView show any suggestions itself.
        return false
    }
    /**
     * Submitting adds nothing, because filtering already runs on each change; false leaves the
     * default submit action to the SearchView.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }
}
