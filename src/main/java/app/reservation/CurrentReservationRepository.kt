/*
 * Loads the user's current reservations, checks one out and sends an access request, and each one
 * reports through a LoadListener. The first two build a loader with this repository and hand the
 * work to it. requestAccess awaits its own call here and maps the ApiResult onto the listener.
 */
package app.reservation

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import io.alsavel.safeWorkPlace.currentReservation.service.CurrentReservationService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import registration.ApiResponse
import registration.EmployeeRegistration
import requestaccess.RequestAccessModel

class CurrentReservationRepository(
    val currentReservationService: CurrentReservationService
) {
    /**
     * This job is the parent of scope, so cancelling it cancels every coroutine started in scope.
     */
    val job: CompletableJob = Job()

    /**
     * Requests and their callbacks both run here; the calls are enqueued, so the main thread is
     * not blocked.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    suspend fun requestCurrentReservations(callback: LoadListener<EmployeeRegistration>) {
        ReservationStatusLoader(this, callback).load()
    }

    suspend fun checkOutReservation(registrationUuid: String, callback: LoadListener<ApiResponse>) {
        ReservationLoader(this, registrationUuid, callback).load()
    }

    /** Asks for access to a questionnaire's day with the reason the user typed. */
    suspend fun requestAccess(questionnaireUuid: String, body: RequestAccessModel, callback: LoadListener<ApiResponse>) {
        // A missing token reads as the empty string, and the request is still made with it.
        val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // awaitResult suspends until the call ends. A Success passes its data to onSuccess, an
        // ErrorResult passes its error and status code to onStatus, and a Failure passes its
        // throwable to onError2.
        when (val result = ApiCallHelper.awaitResult(
            currentReservationService.requestQuestionnaire(userToken, questionnaireUuid, body)
        )) {
            is ApiResult.Success -> callback.onSuccess(result.data)
            is ApiResult.ErrorResult -> callback.onStatus(result.error, result.code)
            is ApiResult.Failure -> callback.onError2(result.throwable)
        }
    }
}
