package app.users.list

import app.directory2.UserDetail
import io.alsavel.core.utils.ConsumableValue
import ui.userlist.ItemActions

/**
 * Callback that is called when a user is selected from the list.
 */
class UserSelectCallback(private val adapter: UserListAdapter) : ItemActions {
    override fun onUserClick(user: UserDetail) {
        // A new wrapper is posted on every click, including a repeat click on the same user.
        val value = ConsumableValue(user)
        adapter.userViewModel.userListResult.value = value
    }
}
