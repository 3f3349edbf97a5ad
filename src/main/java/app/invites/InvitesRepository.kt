package app.invites

import app.filter.FilterCriteria
import app.status.model.InvitationMetaStatusReponse
import app.status.model.RestrictedUserStatusResponse
import app.status.model.UpcomingVisitorResponse
import io.alsavel.admin.visitorManagement.miraRex.service.UpcomingVisitorService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shared by the fetchers, which choose invitesPath or mePath and deliver results through
 * mainScope.
 */
class InvitesRepository(val service: UpcomingVisitorService) {
    val job = Job()
    val scope: CoroutineScope = CoroutineScope(job)
    // Results are delivered to the listeners on the main thread
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    val invitesPath = "invites"
    val mePath = "invites/me"

    // The user's restricted status at this location
    fun getInviteV3(customerUuid: String, locationUuid: String, callback: LoadListener<RestrictedUserStatusResponse>) {
        scope.launch { VisitorInviteFetcher(this@InvitesRepository, customerUuid, locationUuid, callback).fetch() }
    }

    // The invitation metadata (default status filters) of the customer
    fun getInvitationList(customerUuid: String, callback: LoadListener<InvitationMetaStatusReponse>) {
        scope.launch { VisitorHistoryFetch(this@InvitesRepository, customerUuid, callback).fetch() }
    }

    // One page of invitations; a restricted user gets only their own (invites/me)
    fun getMiraRexList(
        customerUuid: String, isRestricted: Boolean, locationUuid: String, page: String, pageSize: String,
        cursor: String?, leavingAt: String, filter: FilterCriteria, callback: LoadListener<UpcomingVisitorResponse>
    ) {
        scope.launch {
            MiraRexFetcher2(
                this@InvitesRepository, customerUuid, isRestricted, locationUuid, page, pageSize,
                cursor, leavingAt, filter, callback
            ).fetch()
        }
    }
}
