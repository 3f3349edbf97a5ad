/*
 * Feeds search box text into RoleDialog: each change stores the text, an emptied box reloads page
 * 1 at once, and any other text restarts an 800 ms delay before searchRunnable runs.
 */
package app.customrole

import android.text.TextUtils
import androidx.appcompat.widget.SearchView

class SearchQueryListener(private val  owner: RoleDialog) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        val dialog = owner
        dialog.searchText = newText
        if (TextUtils.isEmpty(newText)) {
            dialog.handler?.removeCallbacks(dialog.searchRunnable)
            dialog.currentPage = RoleDialog.FIRST_PAGE
            dialog.loadPage(1, dialog.searchText)
        } else {
            val h = dialog.handler
            if (h != null) {
                val r = dialog.searchRunnable
                h.removeCallbacks(r)
                dialog.handler?.postDelayed(r, 800L)
            }
        }
        // Returning false leaves the default handling to SearchView.
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }
}
