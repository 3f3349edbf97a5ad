package app.customplan

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prilazo.model.DoorStateResponseModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

/**
 * Calls the custom plan door service with the stored user token and the given values,
 * then reports the outcome to the callback.
 *
 * @param repository Parent [CustomPlanRepository] providing the coroutine scope and API service
 * @param planId First value passed to the service call
 * @param planName Second value passed to the service call
 * @param callback [LoadListener] instance for handling success or error responses
 */
internal class CustomPlanUpdateTask(
    private val repository: CustomPlanRepository,
    private val planId: String,
    private val planName: String,
    private val callback: LoadListener<DoorStateResponseModel>
) {

    /**
     * Executes the API call and notifies the callback on the main scope.
     */
    suspend fun run() {
        val service = repository.service
        // Read on each run, so a token stored after this task was built is still used. With none
        // stored, the default is sent and the request still goes out.
        val storedUserToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // planId and planName are both Strings passed by position, so swapping them would still
        // compile. Exactly one callback fires per run, launched on mainScope, and it may run after
        // run returns.
        val call = service.triggerPrilaZo(
            storedUserToken,
            planId,
            planName
        )

        // Await the call and wrap its outcome in an ApiResult
        when (val result = ApiCallHelper.awaitResult(call = call)) {
            is ApiResult.Success -> repository.mainScope.launch { callback.onSuccess(result.data) }
            is ApiResult.ErrorResult -> repository.mainScope.launch { callback.onStatus(result.error, result.code) }
            is ApiResult.Failure -> repository.mainScope.launch { callback.onError2(result.throwable) }
        }
    }
}
