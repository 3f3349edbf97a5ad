/*
 * Feeds search text to LocationFragment and delays the reload until typing pauses for 800 ms;
 * returning false leaves the SearchView's default handling in place.
 */
package selectlocation.ui2

import androidx.appcompat.widget.SearchView

class SearchQueryListener(val fragment: LocationFragment): SearchView.OnQueryTextListener {
    override fun onQueryTextChange(typeText: String): Boolean {
        fragment.queriedString = typeText
        // Restart the delayed search on every text change
        fragment.searchHandler?.removeCallbacks(fragment.searchRunnable)
        fragment.searchHandler?.postDelayed(fragment.searchRunnable, 800)
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }
}
