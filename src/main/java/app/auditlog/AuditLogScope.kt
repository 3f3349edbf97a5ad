/*
 * Owns the coroutine scopes for audit-log loading. fetch runs an AuditLogLoader inside jobScope,
 * and the loader reports back through mainScope.
 */
package app.auditlog

import io.alsavel.admin.activityLog.auditLog.model.AuditLogResponse
import io.alsavel.admin.activityLog.auditLog.service.AuditLogService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import params.ShareParams

class AuditLogScope(val auditLogService: AuditLogService) {

    /**
     * This job is the parent of jobScope, so cancelling it stops loads still running. Callbacks
     * already launched on mainScope are not affected.
     */
    val job: CompletableJob = Job()
    val jobScope: CoroutineScope = CoroutineScope(job)
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /** One page of a property's audit events (AuditLogFragment). */
    fun fetch(
        propertyId: String, userId: String?, page: String, pageSize: String,
        filter: ShareParams, callback: LoadListener<AuditLogResponse>
    ) {
        // The loader takes its arguments by position, so userId, page and pageSize fill its
        // startTime, endTime and doorId.
        jobScope.launch {
            AuditLogLoader(this@AuditLogScope, propertyId, userId, page, pageSize, filter, callback).load()
        }
    }
}
