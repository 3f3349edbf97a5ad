/*
 * Holds the two service clients and the scopes that the schedule coroutines share: fetch work runs
 * on scope, which job can cancel, while results are delivered through mainScope on the main
 * dispatcher.
 */
package app.schedule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.galdalin.ReaderAccessMode
import io.alsavel.core.utils.LoadListener

class ScheduleRepository(
    val galdaLinService: AcClient,
    val mercuryScheduleService: AcClient
) {
    val job = Job()
    val scope = CoroutineScope(job)
    val mainScope = CoroutineScope(Dispatchers.Main)


    /** Loads the reader access modes file (the door schedule screen's temp_acr_modes.json) on scope. */
    fun getModes(fileName: String, callback: LoadListener<List<ReaderAccessMode>>) {
        // fileName is passed on as the schedule id.
        scope.launch { GaldaLinFetchCoroutine(this@ScheduleRepository, fileName, callback).run() }
    }
}
