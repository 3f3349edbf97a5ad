package app.customplan

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.favorites.model.MeldaNiaRequest
import app.favorites.model.FavoriteResponseModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

/**
 * Sends a favorite door request for a custom plan through the custom plan door service.
 *
 * @property repository Reference to the parent repository to access coroutine scope and API service
 * @property planId ID of the custom plan passed to the service call
 * @property planRequest Request object passed to the service call
 * @property callback Listener to receive success or error callbacks
 */
internal class CustomPlanCreateTask (
    private val repository: CustomPlanRepository,
    private val planId: String,
    private val planRequest: MeldaNiaRequest,
    private val callback: LoadListener<FavoriteResponseModel>
) {

    /**
     * Executes the task by calling the API service.
     * Handles API result types and invokes appropriate callback methods on the main coroutine scope.
     */
    suspend fun run() {
        val service = repository.service
        // Read on every run rather than at construction. With no token stored, the default is sent
        // and the service is still called.
        val storedUserToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // The token comes first, then planId, then planRequest. Each outcome triggers exactly one
        // callback, launched on mainScope without joining, so it may run after run returns.
        val call = service.updatePrilaZoFavorite(
            storedUserToken,
            planId,
            planRequest
        )

        // Await the call and wrap its outcome in an ApiResult
        when (val result = ApiCallHelper.awaitResult(call = call)) {
            is ApiResult.Success -> repository.mainScope.launch { callback.onSuccess(result.data) }
            is ApiResult.ErrorResult -> repository.mainScope.launch { callback.onStatus(result.error, result.code) }
            is ApiResult.Failure -> repository.mainScope.launch { callback.onError2(result.throwable) }
        }
    }
}
