/*
 * Holds the select-location service with two coroutine scopes: scope runs on the IO dispatcher
 * under job, while mainScope runs on the main dispatcher without it.
 */
package selectlocation

import io.alsavel.safeWorkPlace.selectLocation.service.SelectLocationService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class SelectLocationRepository(
    val api: SelectLocationService
) {
    /**
     * Cancelling job stops coroutines launched in scope, but not those in mainScope.
     */
    val job: CompletableJob = Job()
    val tag = "SelectLocationRepository"

    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + job)
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
}
