package app.invites

import com.google.android.gms.internal.measurement.v_2
import io.alsavel.admin.visitorManagement.miraRex.service.UpcomingVisitorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Shared by the fetchers, which choose invitesPath or mePath and deliver results through
 * mainScope.
 */
class InvitesRepository(val service: UpcomingVisitorService) {
    val job = Job()
    val scope: CoroutineScope = v_2.e(job)
    // Results are delivered to the listeners on the main thread
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    val invitesPath = "invites"
    val mePath = "invites/me"
}
