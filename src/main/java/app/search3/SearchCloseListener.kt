package app.search3

import android.view.Menu
import androidx.appcompat.widget.SearchView
import io.alsavel.R

/**
 * Closing the users search shows the location and filter items again, as collapsing the search
 * item does (MenuExpandListener).
 */
class SearchCloseListener(private val menu: Menu) : SearchView.OnCloseListener {

    override fun onClose(): Boolean {
        menu.findItem(R.id.action_location)?.isVisible = true
        menu.findItem(R.id.action_filter)?.isVisible = true
        // false lets the SearchView clear and iconify itself as usual
        return false
    }
}
