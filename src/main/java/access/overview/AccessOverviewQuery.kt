package access.overview

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.location.model.CardAccessActionRequest
import app.location.model.UpdateLocationAccessResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

/**
 * A query class responsible for handling location card access update operations asynchronously.
 * Uses the service and main scope of AccessOverviewRepository to execute the network operation and
 * handle the response through a provided ResultCallback.
 *
 * @property owner Parent repository instance that provides the service and coroutine scope
 * @property customerUuid Unique identifier of the customer
 * @property userUuid Unique identifier of the user
 * @property request Card access update request containing modification details
 * @property callback Callback handler for success, error, and status responses
 *
 * Result maps to the callback method:
 *    - Success -> onSuccess
 *    - ErrorResult -> onStatus
 *    - Failure -> onError2
 */
class AccessOverviewQuery(
    private val owner: AccessOverviewRepository,  // Reference to parent repository
    private val customerUuid: String,             // Customer identifier
    private val userUuid: String,                 // User identifier
    private val request: CardAccessActionRequest, // Card access update request
    private val callback: ResultCallback<UpdateLocationAccessResponse> // Response callback handler
) {
    /**
     * Executes the card access update operation.
     *
     * Performs the following steps:
     * 1. Retrieves auth token from secure preferences
     * 2. Makes API call to update card access
     * 3. Handles response by mapping to appropriate callback
     *
     * All callback operations are executed on the main thread.
     */
    suspend fun run() {
        // Initiate API request with authentication token and update parameters
        val call = owner.service.updateCardAccess(
            CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!,
            customerUuid, 
            userUuid, 
            request
        )

        // Handle API call results and dispatch to appropriate callback method
        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> owner.mainScope.launch {
                // The callback is launched on mainScope and not awaited, so run() can return
                // before it runs. Cancelling the caller's coroutine afterwards does not stop a
                // launch already made.
                callback.onSuccess(result.data)
            }
            is ApiResult.ErrorResult -> owner.mainScope.launch {
                // A server response with an error status goes to onStatus with its error and code.
                // onError2 is kept for Failure alone.
                callback.onStatus(result.error, result.code)
            }
            is ApiResult.Failure -> owner.mainScope.launch {
                // Failure carries only a throwable and no status code, so it is routed to
                // onError2.
                callback.onError2(result.throwable)
            }
        }
    }
}
