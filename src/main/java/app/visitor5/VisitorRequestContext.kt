/*
 * Holds the visitor service, the two coroutine scopes and the two path strings that
 * VisitorFetchCoroutine reads; submitVisitor starts one such coroutine per call.
 */
package app.visitor5

import app.visitor.model2.VisitorDetailModel
import io.alsavel.admin.visitorManagement.visitorDetail.service.VisitorDetailService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VisitorRequestContext(
    val visitorDetailService: VisitorDetailService
) {
    /**
     * Cancelling job stops fetches launched on scope; mainScope has its own job, so deliveries
     * already launched there still run.
     */
    val job: CompletableJob = Job()
    val scope: CoroutineScope = CoroutineScope(job)
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    val visitorsPath: String = "visitors"
    val mePath: String = "visitors/me"

    /**
     * Deletes the visitor (under "visitors" when useVisitorsPath, else "visitors/me"); returns at
     * once and reports to callback later.
     */
    fun submitVisitor(
        customerUuid: String,
        useVisitorsPath: Boolean,
        visitorUuid: String,
        locationUuid: String,
        cancelInvites: Boolean,
        callback: LoadListener<VisitorDetailModel>
    ) {
        scope.launch {
            // Arguments are passed by position: customerUuid becomes the query, visitorUuid
            // fromDate, locationUuid toDate and cancelInvites archived.
            VisitorFetchCoroutine(
                this@VisitorRequestContext, customerUuid, useVisitorsPath, visitorUuid, locationUuid, cancelInvites, callback
            ).run()
        }
    }
}
