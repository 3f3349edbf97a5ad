/*
 * Filters the door list through the view model on each text change; submitting a query does
 * nothing more but reports it as handled.
 */
package app.doorlist

import androidx.appcompat.widget.SearchView

class DoorSearchListener(private val owner: DoorListFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        return true
    }

    override fun onQueryTextChange(newText: String): Boolean {
        val model = owner.fragmentDoorListBinding.viewModel
        model?.filterDoors(newText)
        return true
    }
}
