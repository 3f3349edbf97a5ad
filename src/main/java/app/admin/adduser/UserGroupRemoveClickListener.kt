/*
 * Handles the remove-confirmation dialog for one user group listed in the fragment. Only the
 * positive button acts. It removes the row at the given position, drops the group's uuid from the
 * selection, re-checks the create button and refreshes the groups' visibility. Any other button
 * does nothing.
 */
package app.admin.adduser

import android.content.DialogInterface
import io.alsavel.admin.addUser.AddUserFragment
import usergroup.UserGroup

class UserGroupRemoveClickListener(
    private val position: Int,
    private val fragment: AddUserFragment,
    private val userGroup: UserGroup
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        with(fragment) {
            // positive button click
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // remove value
                ugOfUserAdapter.userGroups.removeAt(position)
                // The position is fixed when the dialog is built, so the list must not change
                // while the dialog is open.
                ugOfUserAdapter.notifyItemRemoved(position)

                selectedUserGroupUuids.remove(userGroup.uuid)

                // enable create btn
                if (isFormValid) {
                    enableCreateButton()
                } else {
                    disableCreateButton()
                }

                // show/hide view
                updateUserGroupsVisibility()
            }
        }
    }
}
