/*
 * Debounces typing in the location search: each change stores the text in the fragment and
 * restarts an 800 ms timer, so onRefresh runs only once input pauses; both methods return false,
 * leaving the search view's default handling in place.
 */
package app.locationlist

import androidx.appcompat.widget.SearchView

class SearchQueryListener(private val fragment: AccessFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(typeText: String): Boolean {
        fragment.queriedString = typeText
        if (fragment.searchHandler != null) {
            fragment.searchHandler!!.removeCallbacks(fragment.searchRunnable)
            fragment.searchHandler?.postDelayed(fragment.searchRunnable, 800)
        }
        return false
    }
}
