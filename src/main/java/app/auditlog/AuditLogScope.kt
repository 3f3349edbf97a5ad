package app.auditlog

import io.alsavel.admin.activityLog.auditLog.service.AuditLogService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class AuditLogScope(val auditLogService: AuditLogService) {

    val job: CompletableJob = Job()
    val jobScope: CoroutineScope = CoroutineScope(job)
    /**
     * mainScope is not a child of job, so cancelling job does not cancel callbacks already
     * launched here.
     */
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
}
