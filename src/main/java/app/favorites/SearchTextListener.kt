/*
 * Delays the search for FavoritesDoorFragment until typing pauses. Each text change stores the
 * query and reschedules the fragment's pendingRunnable 800 ms later. With a null handler the query
 * is stored but nothing runs, and returning false leaves both events to SearchView's default
 * handling.
 */
package app.favorites

import androidx.appcompat.widget.SearchView

class SearchTextListener(val adapter: FavoritesDoorFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(typeText: String): Boolean {
        adapter.searchQuery = typeText

        // Restart the delayed search whenever the text changes
        adapter.handler?.let { handler ->
            val runnable = adapter.pendingRunnable
            // The earlier post is removed first, so rapid keystrokes leave one pending run instead
            // of one per character.
            handler.removeCallbacks(runnable)
            adapter.handler?.postDelayed(runnable, 800L)
        }
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

}
