/*
 * Drives the fragment's search from the SearchView. Each text change is stored on the fragment and
 * then either reloads the list at once or is debounced through the fragment's handler.
 */
package app.userGroup.ui

import android.text.TextUtils
import androidx.appcompat.widget.SearchView

class SearchQueryListener2(val fragment: UserGroupFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        fragment.searchQuery = newText
        if (TextUtils.isEmpty(newText)) {
            fragment.searchHandler?.removeCallbacks(fragment.searchRunnable)
            // Resetting to 0 makes loadPage accept page 1 even when page 1 is already current, so
            // clearing the text shows the unfiltered list at once.
            fragment.currentPage = 0
            fragment.loadPage(1, fragment.searchQuery)
        } else {
            fragment.searchHandler?.removeCallbacks(fragment.searchRunnable)
            // Replacing any pending run means only the last change within 800 ms starts a search.
            fragment.searchHandler?.postDelayed(fragment.searchRunnable, 800)
        }
        // Returning false leaves the default handling to the SearchView.
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }
}
