/*
 * Debounces search typing: each change stores the text on the host and reposts the host's delayed
 * runnable 800 ms later, so only the last edit in a burst fires it.
 */
package app.search3

import androidx.appcompat.widget.SearchView

class SearchTextListener(private val fragment: AccountFragmentHost) :
    SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(typeText: String): Boolean {

        fragment.query = typeText

        fragment.handler?.let { handler ->

            fragment.delayedRunnable?.let { runnable ->

                handler.removeCallbacks(runnable)

                fragment.handler?.postDelayed(runnable, 800)

            }

        }
        return false
    }

}
