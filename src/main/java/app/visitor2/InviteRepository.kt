package app.visitor2

import com.google.android.gms.internal.measurement.v_2
import io.alsavel.admin.visitorManagement.addVisitor.service.AddVisitorService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class InviteRepository(
    val addVisitorService: AddVisitorService,
    val userListService: AddVisitorService
) {
    val job: CompletableJob = Job()
    val ioScope: CoroutineScope = v_2.e(job)
    /**
     * Listener callbacks are launched here so they run on the Android main thread.
     */
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    val inviteKey: String = "invites"
}
