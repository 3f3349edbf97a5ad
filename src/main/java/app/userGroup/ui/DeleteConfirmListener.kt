/*
 * Turns a delete request from the user-group list into a confirmation dialog, worded and titled
 * for removing the named group. The removal itself is handed to RemoveUserGroupListener, which
 * receives the row position, the fragment and the group.
 */
package app.userGroup.ui

import app.admin.base.ConfirmDialog
import usergroup.UserGroup
import app.usergroup.ui.UserGroupOfUserAdapter
import io.alsavel.R

class DeleteConfirmListener(val fragment: UserGroupFragment) :
    UserGroupOfUserAdapter.UserGroupDeleteListener {
    override fun onDelete(userGroup: UserGroup, position: Int) {
        ConfirmDialog(
            fragment.requireContext(),
                  RemoveUserGroupListener(position, fragment, userGroup),
            String.format(
                fragment.requireContext().getString(R.string.txt_are_you_sure_you_want_to_delete_user_group),
                userGroup.name
            ),
            fragment.requireContext().getString(R.string.remove),
            fragment.requireContext().getString(R.string.cancel),
            fragment.requireContext().getString(R.string.title_remove_user_group)
        ).show()
    }
}
