package app.brirotia.api

import com.google.android.gms.internal.measurement.v_2
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class VideoCoroutineScopes(
    val videoManagementService: BrirotiaApi
) {
    val job: CompletableJob = Job()
    val ioScope: CoroutineScope = v_2.e(job)
    /**
     * mainScope has its own job, so cancelling job does not cancel its pending callbacks.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)
}
