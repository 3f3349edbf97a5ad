/*
 * Bundles the user service with a Job-backed scope and a Dispatchers.Main scope.
 */
package app.api

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class ChangePasswordScopes(
    val changePasswordService: UserApi,
) {
    val job = Job()
    val scope = CoroutineScope(job)
    val mainScope = CoroutineScope(Dispatchers.Main)
}
