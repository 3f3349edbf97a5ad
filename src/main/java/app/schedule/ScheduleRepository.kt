package app.schedule

import com.google.android.gms.internal.measurement.v_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class ScheduleRepository(
    val galdaLinService: AcClient,
    val mercuryScheduleService: AcClient
) {
    val job = Job()
    val scope = v_2.e(job)
    /**
     * Used to deliver LoadListener callbacks on the main thread.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)

}
