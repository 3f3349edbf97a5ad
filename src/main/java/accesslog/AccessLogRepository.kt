package accesslog

import com.google.android.gms.internal.measurement.v_2
import io.alsavel.admin.activityLog.accessLog.service.AccessLogService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class AccessLogRepository(
    val accessLogService: AccessLogService,
    val mercuryAccessLogService: AccessLogService
) {

    val job: CompletableJob = Job()
    val jobScope: CoroutineScope = v_2.e(job)
    /**
     * Both fetchers post their callbacks through this scope, so results are delivered on
     * Dispatchers.Main.
     */
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
}
