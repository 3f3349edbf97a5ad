package api.emergency

import com.google.android.gms.internal.measurement.v_2
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class DoorController(
    val emergencyDoorService: EmergencyApi,
    val emergencyDoorMercuryService: EmergencyApi
) {

    val job: CompletableJob = Job()
    val scope: CoroutineScope = v_2.e(job)
    /**
     * The jobs dispatch their listener callbacks here, on the main dispatcher.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)

    /**
     * DoorCommandJob passes one of these to lockdown.
     */
    val setAction = "set"
    val resetAction = "reset"

    val openAction = "open"
    val closeAction = "close"

}
