package access.overview

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.location.model.CardAccessActionRequest
import app.location.model.UpdateLocationAccessResponse
import app.location.model.UserLocationListResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.admin.accessOverview.service.AccessOverViewService
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Repository class for managing access overview data operations.
 * Follows a classic Repository pattern to abstract data operations and provide a clean API for data access.
 *
 * @property service The AccessOverViewService instance for making network requests
 */
class AccessOverviewRepository(val service: AccessOverViewService) {

    // Unique job instance to manage coroutine lifecycle and enable cancellation if needed
    val job: CompletableJob = Job()
    
    // Coroutine scope for background operations, bound to the job
    val scope: CoroutineScope = CoroutineScope(job)
    
    // Separate scope for UI-dispatched callbacks
    val mainScope = CoroutineScope(Dispatchers.Main)

    /**
     * Fetches user locations asynchronously using the provided credentials and returns results through a callback.
     *
     * @param customerUuid The ID of the customer whose locations are being fetched
     * @param userUuid The ID of the user whose locations are being fetched
     * @param callback The callback to handle success, failure, and error responses
     */
    fun fetchAccessOverview(
        customerUuid: String,
        userUuid: String,
        callback: ResultCallback<UserLocationListResponse>
    ) {
        // Launch coroutine on the background scope for network operation
        scope.launch {
            // Make network request to get user locations
            val call = service.getUserLocations(
                CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!,
                customerUuid,
                userUuid
            )
            // Process the API response
            when (val result = ApiCallHelper.awaitResult(call)) {
                // Handle successful response by invoking callback on main thread
                is ApiResult.Success -> mainScope.launch {
                    // mainScope has its own job, not the job field, so cancelling job stops a
                    // pending network call but not a callback already launched here. The callback
                    // runs on the main thread.
                    callback.onSuccess(result.data)
                }
                // Handle API error response with error details and code
                is ApiResult.ErrorResult -> mainScope.launch {
                    // An error status from the server is reported through onStatus with its error
                    // and code, never through onError2.
                    callback.onStatus(result.error, result.code)
                }
                // Handle failure/exception case with throwable
                is ApiResult.Failure -> mainScope.launch {
                    // Failure carries only a throwable, so it is passed to onError2 without a
                    // code.
                    callback.onError2(result.throwable)
                }
            }
        }
    }

    /**
     * Sends the card access update through AccessOverviewQuery; the caller picks the scope.
     */
    suspend fun updateCardAccess(
        customerUuid: String,
        userUuid: String,
        request: CardAccessActionRequest,
        callback: ResultCallback<UpdateLocationAccessResponse>
    ) {
        AccessOverviewQuery(this, customerUuid, userUuid, request, callback).run()
    }
}
