package ui.userlist

import app.directory2.UserDetail

/**
 * A user row's actions, as the row binding (StatusIndicatorBinding) holds them: a tap on the row
 * hands its user on (UserItemClickListener posts it to the list's view model).
 */
interface ItemActions {
    fun onUserClick(user: UserDetail)
}
