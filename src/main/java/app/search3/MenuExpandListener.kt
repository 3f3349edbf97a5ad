package app.search3

import android.view.Menu
import android.view.MenuItem
import io.alsavel.R

/**
 * Hides the location and filter items while the search view is expanded and shows them again on
 * collapse. Items absent from the menu are skipped.
 */
class MenuExpandListener(private val menu: Menu) : MenuItem.OnActionExpandListener {

    /**
     * Returning false here would cancel the collapse.
     */
    override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {

        // Restore the visibility of other menu items (e.g., location and filter)

        val locationItem = menu.findItem(R.id.action_location)

        val filterItem = menu.findItem(R.id.action_filter)

        locationItem?.isVisible = true

        filterItem?.isVisible = true

        return true // Return true to allow the collapse action

    }

    override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {

        // Hide other menu items (e.g., location and filter)

        val locationItem = menu.findItem(R.id.action_location)

        val filterItem = menu.findItem(R.id.action_filter)

        locationItem?.isVisible = false

        filterItem?.isVisible = false

        return true // Return true to allow the expand action

    }

}
