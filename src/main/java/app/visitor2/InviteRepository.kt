/*
 * Routes the add-visitor screen's invite operations to per-operation request objects and to a
 * blocked-visitor check, giving each one a reference to this repository. The suspend methods run
 * their request inside the caller's coroutine and return when it finishes. resendInvitation,
 * resendQrCode, fetchInvitationStatus and fetchTenantInfo instead start a coroutine on ioScope and
 * return at once. Results reach the caller only through the LoadListener passed in.
 */
package app.visitor2

import app.building.HomeFloorListResponse
import app.building.UserLocationTenantResponse
import app.filter.InvitationStatusResponse
import app.status.model.ChangedStatusResponse
import app.visitor.multiday.AddVisitorRequest
import app.visitor.multiday.AddVisitorResponse
import app.visitor.multiday.MultiDayResponse
import app.visitor.multiday.VisitorTypeResponse
import io.alsavel.admin.visitorManagement.addVisitor.model.BlockedVisitorResponse
import io.alsavel.admin.visitorManagement.addVisitor.model.EditVisitorRequest
import io.alsavel.admin.visitorManagement.addVisitor.service.AddVisitorService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InviteRepository(
    val addVisitorService: AddVisitorService,
    val userListService: AddVisitorService
) {
    /**
     * Parent of every coroutine started on ioScope. Cancelling it stops all pending
     * fire-and-forget requests, and after that any new launch on ioScope is cancelled at once.
     */
    val job: CompletableJob = Job()
    /**
     * Built from the job alone, with no dispatcher, so coroutines launched here run on
     * Dispatchers.Default.
     */
    val ioScope: CoroutineScope = CoroutineScope(job)
    /**
     * Bound to the Android main thread. CoroutineScope adds its own Job here, separate from job,
     * so cancelling job does not cancel main-thread callbacks.
     */
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    val inviteKey: String = "invites"

    // The invite calls of the add-visitor screen; each request class reports to its callback on mainScope.
    suspend fun addVisitor(customerUuid: String, request: AddVisitorRequest, callback: LoadListener<AddVisitorResponse>) =
        EditVisitorTask(this, customerUuid, request, callback).run()

    suspend fun editVisitor(invitationUuid: String, request: EditVisitorRequest, callback: LoadListener<AddVisitorResponse>) =
        EditVisitorCall(this, invitationUuid, request, callback).run()

    suspend fun approveVisitor(invitationUuid: String, callback: LoadListener<ChangedStatusResponse>) =
        AddVisitorTask(this, invitationUuid, callback).run()

    suspend fun denyVisitor(invitationUuid: String, callback: LoadListener<ChangedStatusResponse>) =
        FetchVisitorAction(this, invitationUuid, callback)()

    suspend fun getHomeFloorList(locationUuid: String, tenantUuid: String, callback: LoadListener<HomeFloorListResponse>) =
        VisitorActionCall(this, locationUuid, tenantUuid, callback).run()

    suspend fun getMultiDaysStatus(customerUuid: String, locationUuid: String, visitorTypeUuid: String?, callback: LoadListener<MultiDayResponse>) =
        AddVisitorCall2(this, customerUuid, locationUuid, visitorTypeUuid, callback).execute()

    suspend fun getVisitorTypeList(locationUuid: String, callback: LoadListener<VisitorTypeResponse>) =
        VisitorDetailsCall(this, locationUuid, callback).execute()

    /**
     * The four arguments go to sendInviteCoroutine by position, and its parameters are named
     * visitorName, visitorPhone, visitorEmail and hostName. So customerUuid fills the first
     * parameter and email the last.
     */
    suspend fun verifyBlockListVisitor(customerUuid: String, locationUuid: String, name: String, email: String, callback: LoadListener<BlockedVisitorResponse>) =
        sendInviteCoroutine(customerUuid, locationUuid, name, email, callback)

    fun resendInvitation(invitationUuid: String, callback: LoadListener<AddVisitorResponse>) {
        // this@InviteRepository is needed because inside launch a plain this refers to the new
        // CoroutineScope, not to the repository.
        ioScope.launch { VisitorSubmitJob(this@InviteRepository, invitationUuid, callback).exec() }
    }

    fun resendQrCode(invitationUuid: String, callback: LoadListener<AddVisitorResponse>) {
        ioScope.launch { VisitorFetchJob(this@InviteRepository, invitationUuid, callback).exec() }
    }

    fun fetchInvitationStatus(customerUuid: String, callback: LoadListener<InvitationStatusResponse>) {
        ioScope.launch { AddVisitorCall(this@InviteRepository, customerUuid, callback).execute() }
    }

    fun fetchTenantInfo(rootLocationUuid: String, callback: LoadListener<UserLocationTenantResponse>) {
        ioScope.launch { VisitorSearchCall(this@InviteRepository, rootLocationUuid, callback).execute() }
    }
}
