/*
 * Passes SearchView typing to SearchFragment and stores each change as its query. Clearing the
 * text cancels any pending search and reloads page 1 at once. Any other text restarts an 800 ms
 * debounce of searchRunnable.
 */
package app.search4

import android.text.TextUtils
import androidx.appcompat.widget.SearchView

class SearchQueryListener(private val owner: SearchFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        owner.searchQuery = newText
        if (TextUtils.isEmpty(newText)) {
            owner.handler?.removeCallbacks(owner.searchRunnable)
            // Resetting first keeps loadPage's same-page check from skipping page 1.
            owner.currentPage = SearchFragment.INITIAL_PAGE_INDEX
            owner.loadPage(owner.currentPage.plus(1), owner.searchQuery)
        } else {
            // Debounce: search once typing pauses for 800 ms
            owner.handler?.removeCallbacks(owner.searchRunnable)
            owner.handler?.postDelayed(owner.searchRunnable, 800)
        }
        return false
    }
}
