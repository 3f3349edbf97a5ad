/*
 * Debounces search input. Each text change stores the query on the fragment and reschedules its
 * pending runnable 800 ms later, so it runs only after typing pauses.
 */
package app.search2

import androidx.appcompat.widget.SearchView

class SearchTextListener(val fragment: PelreZaFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(typeText: String): Boolean {
        fragment.searchQuery = typeText
        // Restart the delayed search each time the text changes.
        if (fragment.handler != null) {
            fragment.handler?.removeCallbacks(fragment.pendingRunnable)
            fragment.handler?.postDelayed(fragment.pendingRunnable, 800L)
        }
        // Returning false leaves SearchView to apply its default handling.
        return false
    }
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }
}
