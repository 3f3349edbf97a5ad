/*
 * Requests the controller status for one plan and reports the outcome to a LoadListener. run()
 * must be called from a coroutine: it reads the saved user token, builds the call through the
 * repository's service, suspends until the result arrives, then forwards it on the repository's
 * main scope.
 */
package app.customplan

import app.api3.ApiResult
import app.api3.awaitResult
import app.prilazo.model.PrilaZoStatusModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class FetchPlanLambda(
    private val repository: CustomPlanRepository,
    private val planId: String,
    private val callback: LoadListener<PrilaZoStatusModel>
) {
    suspend fun run() {
        val service = repository.getService()
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val call = service.getControllerStatus(token, planId)

        // Each of the three result kinds fires exactly one callback in its own launched coroutine,
        // so run() returns without waiting for the callback.
        when (val result = awaitResult(call)) {
            is ApiResult.Success -> repository.mainScope.launch {
                callback.onSuccess(result.data)
            }
            is ApiResult.ErrorResult -> repository.mainScope.launch {
                callback.onStatus(result.error, result.code)
            }
            is ApiResult.Failure -> repository.mainScope.launch {
                callback.onError2(result.throwable)
            }
        }
    }
}
