/*
 * Asks the service for a customer's emergency plans. run takes the repository's shared service,
 * sends the stored user token with the customer uuid and request model, awaits the result, and
 * posts it to the callback on the repository's main scope.
 */
package app.customplan

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prilazo.model.PelreZaModel
import app.prilazo.model.PrilaZoDoorRequestModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class TriggerCountRequestCoroutine(
    private val repository: CustomPlanRepository,
    private val customerUuid: String,
    private val triggerCountRequest: PrilaZoDoorRequestModel,
    private val callback: LoadListener<PelreZaModel>
) {
    /**
     * Suspends until the call completes, so the caller chooses the coroutine it runs on; only the
     * callbacks move to the main thread.
     */
    suspend fun run() {
        val service = repository.getService()
        val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val apiCall = service.getEmergencyPlans(userToken, customerUuid, triggerCountRequest)
        when (val result = ApiCallHelper.awaitResult(apiCall)) {
            is ApiResult.Success -> {
                repository.mainScope.launch { callback.onSuccess(result.data) }
            }
            is ApiResult.ErrorResult -> repository.mainScope.launch { callback.onStatus(result.error, result.code) }
            is ApiResult.Failure -> repository.mainScope.launch { callback.onError2(result.throwable) }
        }
    }
}
