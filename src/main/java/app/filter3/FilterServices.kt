/*
 * Bundles three filter services with shared coroutine scopes. Coroutines in scope run under job,
 * so cancelling job stops them, while mainScope runs on the main thread apart from job.
 */
package app.filter3

import io.alsavel.admin.filter.service.FilterService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class FilterServices(
        val filterService: FilterService,
        val mercuryAccessGroup: FilterService,
        val filterUserService: FilterService
) {
    val job: CompletableJob = Job()
    val scope: CoroutineScope = CoroutineScope(job)
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    val userNameKey: String = "name"
}
