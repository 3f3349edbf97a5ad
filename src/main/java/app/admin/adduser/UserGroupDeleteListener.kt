/*
 * Asks for confirmation before a user group is removed from the user being edited in
 * AddUserFragment, and hands the group, its list position and the fragment to
 * UserGroupRemoveClickListener, which carries out the removal.
 */
package app.admin.adduser

import app.admin.base.ConfirmDialog
import usergroup.UserGroup
import app.usergroup.ui.UserGroupOfUserAdapter
import io.alsavel.R
import io.alsavel.admin.addUser.AddUserFragment

class UserGroupDeleteListener(val fragment: AddUserFragment) : UserGroupOfUserAdapter.UserGroupDeleteListener {
    override fun onDelete(userGroup: UserGroup, position: Int) {
        // The dialog message is built by filling the group's name into a format string from
        // resources.
        ConfirmDialog(fragment.requireContext(), UserGroupRemoveClickListener(position, fragment, userGroup), String.format(fragment.requireContext().getString(R.string.txt_are_you_sure_you_want_to_delete_user_group), userGroup.name), fragment.requireContext().getString(R.string.remove), fragment.requireContext().getString(R.string.cancel), fragment.requireContext().getString(R.string.title_remove_user_group)).show()
    }
}
