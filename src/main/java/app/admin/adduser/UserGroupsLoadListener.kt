/*
 * Takes the groups chosen in the selection dialog and makes them the fragment's whole group list.
 * The adapter's list is replaced and redrawn, and the uuid selection is rebuilt in the same order.
 * Outside edit mode the create button is re-checked. The groups' visibility is then refreshed.
 */
package app.admin.adduser

import io.alsavel.admin.addUser.AddUserFragment
import usergroup.UserGroup
import app.userGroup.ui.UserGroupSelectionDialog

class UserGroupsLoadListener(private val fragment: AddUserFragment) : UserGroupSelectionDialog.UserGroupsCallback {
    override fun onUserGroupsSelected(userGroups: ArrayList<UserGroup>) {
        with(fragment) {
            ugOfUserAdapter.userGroups = userGroups
            ugOfUserAdapter.notifyDataSetChanged()

            // A fresh list, so uuids of groups no longer chosen do not linger.
            selectedUserGroupUuids = ArrayList()


            for (group in userGroups) {
                selectedUserGroupUuids.add(group.uuid)
            }

            // enable create btn
            if (!isEditMode) {
                if (isFormValid) {
                    enableCreateButton()
                } else {
                    disableCreateButton()
                }
            }

            // show/hide view
            updateUserGroupsVisibility()
        }
    }
}
