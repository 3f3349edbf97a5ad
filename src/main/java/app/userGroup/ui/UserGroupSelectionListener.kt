/*
 * Turns the groups chosen in the selection dialog into their uuids, in the same order, and sends
 * them to the fragment as one Add operation. No row position is passed, because an add reloads the
 * list.
 */
package app.userGroup.ui

import usergroup.UserGroup
import io.alsavel.admin.userGroup.models.UserGroupOperationType

class UserGroupSelectionListener(val fragment: UserGroupFragment) :
    UserGroupSelectionDialog.UserGroupsCallback {
    override fun onUserGroupsSelected(userGroups: ArrayList<UserGroup>) {
        val userGroupUuids = ArrayList<String>()
        for (userGroup in userGroups) {
            userGroupUuids.add(userGroup.uuid)
        }
        fragment.updateUserGroups(userGroupUuids, UserGroupOperationType.Add, null)
    }
}
