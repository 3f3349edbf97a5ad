package app.auth

import com.google.android.gms.internal.measurement.v_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class ServiceContainer(
    val upcomingFilterService: UpcomingFilterService,
    val userListService: UpcomingFilterService
) {

    val job = Job()
    val scope = v_2.e(job)
    /**
     * This scope creates its own Job, so cancelling job leaves its launches running.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)
}
