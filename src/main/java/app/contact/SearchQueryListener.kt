/*
 * Debounces search typing for ContactFragmentHost: each change stores the text as searchQuery and
 * restarts an 800 ms delay, so the list reloads once typing pauses. Submit returns false, which
 * leaves the submit to SearchView's default handling.
 */
package app.contact

import androidx.appcompat.widget.SearchView

/**
 * Lightweight search query listener that delegates text handling back to the host fragment.
 */
class SearchQueryListener(private val _fragment: ContactFragmentHost) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        _fragment.searchQuery = newText
        val handler = _fragment.searchHandler
        if (handler != null) {
            val runnable = _fragment.searchRunnable
            handler.removeCallbacks(runnable)
            _fragment.searchHandler?.postDelayed(runnable, 800L)
        }
        return true
    }
}
