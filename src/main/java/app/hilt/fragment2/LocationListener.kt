/*
 * Turns the user groups or access groups that a LocationAdapter reports into SelectionItem lists
 * and opens a SelectionDialogFragment over the fragment's host activity. Both callbacks take the
 * same steps: map each group's name and uuid to an unselected item, copy the result into a fresh
 * list, and show it under a title taken from resources.
 */
package app.hilt.fragment2

import app.directory2.AccessGroup
import app.location2.LocationAdapter
import io.alsavel.R
import multiselect.SelectionDialogFragment
import multiselect.SelectionItem
import usergroup.UserGroup

class LocationListener(private val fragment: AccessOverviewFragment) : LocationAdapter.LocationSelectionListener {
    override fun onGroupsSelected(userGroupsList: ArrayList<UserGroup>) {
        var index = 0
        val size = userGroupsList.size
        val groupList = ArrayList<SelectionItem>(size)
        while (index < size) {
            val desc = userGroupsList[index]
            // Every item starts unselected, and an empty input still opens the dialog, with no
            // entries in it.
            groupList.add(SelectionItem(desc.name, desc.uuid, false))
            index++
        }
        val list = ArrayList<SelectionItem>()
        groupList.toCollection(list)
        val code = SelectionDialogFragment.Launcher
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the adapter calls back.
        val activity = fragment.requireActivity()
        val title = fragment.getString(R.string.user_groups)
        SelectionDialogFragment.Launcher.show(activity, list, title)
    }

    override fun onAccessSelected(doorAccessGroupList: ArrayList<AccessGroup>) {
        var index = 0
        val size = doorAccessGroupList.size
        val groupList = ArrayList<SelectionItem>(size)
        while (index < size) {
            val desc = doorAccessGroupList[index]
            groupList.add(SelectionItem(desc.name, desc.uuid, false))
            index++
        }
        val list = ArrayList<SelectionItem>()
        groupList.toCollection(list)
        val code = SelectionDialogFragment.Launcher
        val activity = fragment.requireActivity()
        // This callback differs from onGroupsSelected only in its input type and its title
        // resource.
        val title = fragment.getString(R.string.title_access_groups)
        SelectionDialogFragment.Launcher.show(activity, list, title)
    }
}
