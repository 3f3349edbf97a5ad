/*
 * Filters the fragment's locations on every query change; returning false leaves both events to
 * SearchView's default handling.
 */
package app.location3

import androidx.appcompat.widget.SearchView

class SearchQueryListener(private val fragment: LocationListFragment) :
    SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean = false

    override fun onQueryTextChange(newText: String): Boolean {
        fragment.binding.viewModel?.filterLocations(newText)
        return false
    }

}
