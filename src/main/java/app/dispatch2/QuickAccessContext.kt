/*
 * This holds two door-list services plus the coroutine scopes and constants that quick-access
 * calls use.
 */
package app.dispatch2

import io.alsavel.admin.adminDoor.doorList.service.DoorListService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class QuickAccessContext(
    val doorListService: DoorListService,
    val mercuryDoorListService: DoorListService
) {
    val job                     = Job()
    /**
     * With no dispatcher given, launches in this scope run on Dispatchers.Default, and cancelling
     * job cancels them.
     */
    val scope                   = CoroutineScope(job)
    /**
     * This scope has its own Job, so cancelling job does not cancel it.
     */
    val mainScope               = CoroutineScope(Dispatchers.Main)
    val nameKey                 = "name"
    val maxItems                = 100
}
