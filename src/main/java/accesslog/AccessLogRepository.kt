/*
 * Runs access-log fetches in the background and gives the fetchers the services and scopes they
 * report through. Each fetch method launches a new fetcher in jobScope. That scope has no
 * dispatcher, so the work runs on Dispatchers.Default, and results are posted back through
 * mainScope.
 */
package accesslog

import accesslogfilter.AccessLogFilter
import io.alsavel.admin.activityLog.accessLog.model.AccessLogResponse
import io.alsavel.admin.activityLog.accessLog.service.AccessLogService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import io.alsavel.core.utils.LoadListener

class AccessLogRepository(
    val accessLogService: AccessLogService,
    val mercuryAccessLogService: AccessLogService
) {

    /**
     * Parent of every fetch launched in jobScope. Because it is a plain Job, a fetch that throws
     * cancels it, and later launches in jobScope then do not run.
     */
    val job: CompletableJob = Job()
    val jobScope: CoroutineScope = CoroutineScope(job)
    /**
     * Not tied to job, so cancelling job does not cancel callbacks that have already been launched
     * here.
     */
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /** One page of a property's access events (AccessLogFragment, non-Mercury hardware). */
    fun fetchAccessLogList(
        propertyId: String, userId: String?, page: String, pageSize: String,
        filter: AccessLogFilter, callback: LoadListener<AccessLogResponse>
    ) {
        jobScope.launch {
            // Arguments are positional: propertyId, userId, page and pageSize fill accountId,
            // startDate, endDate and userFilter in that order.
            AccessLogFetcher(this@AccessLogRepository, propertyId, userId, page, pageSize, filter, callback).fetch()
        }
    }

    /** One page of a customer's access log at a location (Mercury hardware). */
    fun fetchMercuryAccessLogList(
        customerUuid: String, locationUuid: String, page: String, pageSize: String, userUuid: String?,
        filter: AccessLogFilter, callback: LoadListener<AccessLogResponse>
    ) {
        jobScope.launch {
            // Positional: customerUuid, locationUuid, page, pageSize and userUuid fill accountId,
            // startDate, endDate, userFilter and eventType.
            MercuryAccessLogFetcher(this@AccessLogRepository, customerUuid, locationUuid, page, pageSize, userUuid, filter, callback).fetch()
        }
    }
}
