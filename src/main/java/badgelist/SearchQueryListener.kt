/*
 * Passes SearchView text to the dialog: empty text reloads page 1 at once, and any other text
 * cancels the pending search and waits 800 ms before searchRunnable runs.
 */
package badgelist

import android.text.TextUtils
import androidx.appcompat.widget.SearchView

class SearchQueryListener(val fragment: BadgeDialog): SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        fragment.searchQuery = newText
        if (TextUtils.isEmpty(newText)) {
            fragment.currentPage = 0
            fragment.loadBadges(1, fragment.searchQuery)
        } else {
            val handler = fragment.searchHandler
            if (handler != null) {
                handler.removeCallbacks(fragment.searchRunnable)
                fragment.searchHandler?.postDelayed(fragment.searchRunnable, 800)
            }
        }
        return true
    }

    /**
     * Returning false leaves submit to SearchView's default handling; searching happens only on
     * text changes.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }
}
