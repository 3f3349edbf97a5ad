package app.pages

import app.building.FloorGroupResponse
import app.model2.AccessGroupModel
import app.visitor.model2.VisitorAccessGroupRequest
import app.visitor.model2.VisitorDetailModel
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VisitorRepository(
    val visitorService: AcCredentialClient,
    val mercuryAccessService: AcCredentialClient,
    val visitorAccessGroupService: AcCredentialClient
) {

    val job = Job()
    val scope = CoroutineScope(job)
    /**
     * This scope has its own Job, so cancelling job does not cancel callbacks already launched
     * here.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)
    val nameKey = "name"


    fun startLookup(
        callback: LoadListener<AccessGroupModel>,
        customerUUID: String,
        locationUUID: String,
        query: String?,
        isV5: Boolean
    ) {

        // isV5 selects mercuryAccessService, otherwise visitorService.
        val referService = if (isV5) {
            mercuryAccessService
        } else {
            visitorService
        }


        // Returns at once; the fetch runs in scope and reports to callback later.
        scope.launch {
            FetchPagesAction(
                referService,
                customerUUID,
                locationUUID,
                query,
                this@VisitorRepository,
                callback
            ).execute()
        }
    }

    /**
     * Loads floor groups (needsRefresh false) or elevator access groups (needsRefresh true) of
     * the given type; returns at once and reports to callback later, like startLookup.
     */
    fun getAccessGroup(
        needsRefresh: Boolean,
        customerUUID: String,
        locationUUID: String,
        type: String?,
        callback: LoadListener<FloorGroupResponse>
    ) {
        scope.launch {
            RefreshPagesAction(needsRefresh, this@VisitorRepository, customerUUID, locationUUID, type, callback)
                .execute()
        }
    }

    /** The visitor's detail; runs in the caller's coroutine and reports to callback later. */
    suspend fun fetchVisitorDetail(
        customerUUID: String,
        visitorUUID: String,
        locationUUID: String,
        callback: LoadListener<VisitorDetailModel>
    ) = VisitorStringQuery(this, customerUUID, visitorUUID, locationUUID, callback)()

    /** Saves the visitor's access groups; reports to callback like fetchVisitorDetail. */
    suspend fun updateVisitorAccessGroups(
        customerUUID: String,
        visitorUUID: String,
        request: VisitorAccessGroupRequest,
        callback: LoadListener<VisitorDetailModel>
    ) = VisitorEntityQuery(this, customerUUID, visitorUUID, request, callback)()
}
