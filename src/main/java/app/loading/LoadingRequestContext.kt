/*
 * Holds the service and the scopes that request coroutines share: work launches on scope, and
 * results go out on mainScope.
 */
package app.loading

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import io.alsavel.core.utils.LoadListener
import user.UserResponse

class LoadingRequestContext(
    val loadingService: LoadingService
) {
    val job: CompletableJob = Job()
    /**
     * With no dispatcher given, launches here run on Dispatchers.Default; cancelling job stops
     * them, but not deliveries already launched on mainScope.
     */
    val scope: CoroutineScope = CoroutineScope(job)
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /** The signed-in user's detail (v1/user/me) for the given "Bearer" token, run on [scope]. */
    fun getUserDetail(token: String, callback: LoadListener<UserResponse>) {
        scope.launch { LoadingFetchCoroutine(this@LoadingRequestContext, token, callback).run() }
    }
}
