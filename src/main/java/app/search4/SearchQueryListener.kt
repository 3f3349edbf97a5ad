package app.search4

import android.text.TextUtils
import androidx.appcompat.widget.SearchView

class SearchQueryListener(private val owner: SearchFragment) : SearchView.m_2 {
    override fun b(query: String) {
    }

    override fun a(newText: String) {
        owner.searchQuery = newText
        // A cleared query reloads page 1 right away, without waiting for the debounce delay.
        if (TextUtils.isEmpty(newText)) {
            owner.currentPage = SearchFragment.INITIAL_PAGE_INDEX
            owner.loadPage(owner.currentPage.plus(1), owner.searchQuery)
        } else {
            // Debounce: search once typing pauses for 800 ms
            owner.handler?.removeCallbacks(owner.searchRunnable)
            owner.handler?.postDelayed(owner.searchRunnable, 800)
        }
    }
}
