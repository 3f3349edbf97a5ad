package app.dispatch2

import com.google.android.gms.internal.measurement.v_2
import io.alsavel.admin.adminDoor.doorList.service.DoorListService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class QuickAccessContext(
    val doorListService: DoorListService,
    val mercuryDoorListService: DoorListService
) {
    val job                     = Job()
    val scope                   = v_2.e(job)
    /**
     * This scope has its own Job, so cancelling job does not stop listener calls already launched
     * here.
     */
    val mainScope               = CoroutineScope(Dispatchers.Main)
    val nameKey                 = "name"
    val maxItems                = 100
}
