package fragment.lifecycle

import android.text.TextUtils
import androidx.appcompat.widget.SearchView

internal class SearchQueryListener(private val fragment: SelectTenantFragment) :
    SearchView.OnQueryTextListener {
    /**
     * Empty text reloads page 1 at once. Otherwise each change restarts an 800 ms timer, so only
     * the last change in a burst fetches.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        fragment.searchText = newText
        newText.let {
            if (TextUtils.isEmpty(it)) {
                // If the search view is cleared, reload the first page
                // to display all tenants.
                fragment.debounceHandler?.removeCallbacks(fragment.debounceRunnable)
                fragment.currentPage = 0
                fragment.fetchTenants(SelectTenantFragment.DEFAULT_STATE + 1, fragment.searchText)
            } else {
                // Text change so reinitialise the runnable to fetch the tenants
                fragment.debounceHandler?.removeCallbacks(fragment.debounceRunnable)
                fragment.debounceHandler?.postDelayed(fragment.debounceRunnable, 800L)
            }
        }
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }
}
