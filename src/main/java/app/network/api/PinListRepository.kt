/*
 * Holds the custom-attribute API and two coroutine scopes, and starts a fetch that reports through
 * a callback. PinListFetcher reads service and mainScope from here to make the call and deliver
 * its result.
 */
package app.network.api

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.customattributes.CustomAttributesModel
import io.alsavel.core.utils.LoadListener as ResultCallback

class PinListRepository(viewAllService: CustomAttributeApi) {
    val service: CustomAttributeApi = viewAllService
    val job: CompletableJob = Job()
    /**
     * With only the job in its context, launches here use Dispatchers.Default, and cancelling job
     * cancels them.
     */
    val ioScope: CoroutineScope = CoroutineScope(job)
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    suspend fun listCustomAttributes(customerUuid: String, userUuid: String,
                                     callback: ResultCallback<CustomAttributesModel?>) {
        // The caller suspends until the request finishes.
        PinListFetcher(this, customerUuid, userUuid, callback).fetch()
    }
}
