package app.search3

import androidx.appcompat.widget.SearchView

class SearchTextListener(private val fragment: AccountFragmentHost) :
    SearchView.m_2 {

    override fun b(query: String) {

    }

    /**
     * Debounce: each keystroke cancels the pending search and reposts it, so it runs only after
     * 800 ms without typing.
     */
    override fun a(typeText: String) {

        fragment.searchText = typeText

        fragment.handler?.let { handler ->

            fragment.searchRunnable?.let { runnable ->

                handler.removeCallbacks(runnable)

                fragment.handler?.postDelayed(runnable, 800)

            }

        }

    }

}
