/*
 * Handles a remove-confirmation dialog: a positive button press sends this group's uuid to the
 * fragment as a Remove update for the given list position, and any other button does nothing.
 */
package app.userGroup.ui

import android.content.DialogInterface
import io.alsavel.admin.userGroup.models.UserGroupOperationType
import usergroup.UserGroup

class RemoveUserGroupListener(val position: Int, val fragment: UserGroupFragment, val userGroup: UserGroup) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                val userGroupUuids = ArrayList<String>()
                userGroupUuids.add(userGroup.uuid)
                fragment.updateUserGroups(userGroupUuids, UserGroupOperationType.Remove, position)
            }
        }
    }
}
