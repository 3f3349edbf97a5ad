/*
 * Row click handler that posts the user wrapped in a ConsumableValue and saves the row position as
 * currentPage.
 */
package ui.userlist

import app.directory2.UserDetail
import io.alsavel.core.utils.ConsumableValue

class UserItemClickListener(val adapter: UserListAdapter, val position: Int) : ItemActions {

    override fun onUserClick(user: UserDetail) {

        adapter.userViewModel.userLoadResult.setValue(ConsumableValue(user))
        adapter.userViewModel.currentPage = position

    }

}
