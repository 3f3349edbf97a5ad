/*
 * Holds the two pin-list services and the coroutine scopes that the fetch jobs use.
 */
package pinlist2

import io.alsavel.admin.pinList.service.PinListService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class PinListRepository(
    val pinListService: PinListService,
    val getMercuryPinListService: PinListService
) {
    val job = Job()
    /**
     * Cancelling job stops work in ioScope only; mainScope has no shared job, so its launches are
     * not cancelled with it.
     */
    val ioScope: CoroutineScope = CoroutineScope(job)
    val mainScope = CoroutineScope(Dispatchers.Main)
}
