/*
 * Holds the user list service alongside two coroutine scopes: one bound to a shared Job, one on
 * the main dispatcher.
 */
package app.userlist

import io.alsavel.admin.userList.service.UserListService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class UserListRunner(val userListService: UserListService) {
    val job = Job()
    val jobScope = CoroutineScope(job)
    val mainScope = CoroutineScope(Dispatchers.Main)
}
