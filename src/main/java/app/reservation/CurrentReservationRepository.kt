package app.reservation

import io.alsavel.core.utils.LoadListener
import io.alsavel.safeWorkPlace.currentReservation.service.CurrentReservationService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import registration.EmployeeRegistration

class CurrentReservationRepository(
    val currentReservationService: CurrentReservationService
) {
    val job: CompletableJob = Job()

    /**
     * Requests and their callbacks both run here; the calls are enqueued, so the main thread is
     * not blocked.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    suspend fun requestCurrentReservations(callback: LoadListener<EmployeeRegistration>) {
        ReservationStatusLoader(this, callback).load()
    }
}
