package app.visitor5

import com.google.android.gms.internal.measurement.v_2
import io.alsavel.admin.visitorManagement.visitorDetail.service.VisitorDetailService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal class VisitorRequestContext(
    val visitorDetailService: VisitorDetailService
) {
    val job: CompletableJob = Job()
    val scope: CoroutineScope = v_2.e(job)
    /**
     * Has its own Job, not job, so cancelling job leaves queued listener calls running.
     */
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    val visitorsPath: String = "visitors"
    val mePath: String = "visitors/me"
}
