/*
 * Feeds search text into the selection dialog, reloading its first page at once when the text is
 * cleared and after a delay otherwise.
 */
package app.userGroup.ui

import android.text.TextUtils
import androidx.appcompat.widget.SearchView

class SearchQueryListener(val fragment: UserGroupSelectionDialog) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        fragment.searchQuery = newText
        if (TextUtils.isEmpty(newText)) {
            fragment.searchHandler?.removeCallbacks(fragment.searchRunnable)
            fragment.currentPage = 0
            fragment.loadUserGroups(1, fragment.searchQuery)
        } else {
            // Cancelling and then reposting restarts the 800 ms wait on every change, so one load
            // runs after typing stops; with no handler yet, only searchQuery changes.
            if (fragment.searchHandler != null) {
                fragment.searchHandler!!.removeCallbacks(fragment.searchRunnable)
                fragment.searchHandler?.postDelayed(fragment.searchRunnable, 800)
            }
        }
        return false
    }
}
