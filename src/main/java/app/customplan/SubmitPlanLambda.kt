/*
 * Sends a door revert request for one plan, with a title and request body, and delivers the
 * outcome to a LoadListener. It follows the same order as the fetch class: token, service call,
 * suspended await, then one callback launched on the repository's main scope.
 */
package app.customplan

import app.api3.ApiResult
import app.api3.awaitResult
import app.prilazo.model.DoorStateResponseModel
import app.prilazo.model.RevertPrilaZoRequestModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class SubmitPlanLambda(
    private val repository: CustomPlanRepository,
    private val planId: String,
    private val title: String,
    private val request: RevertPrilaZoRequestModel,
    private val callback: LoadListener<DoorStateResponseModel>
) {
    suspend fun run() {
        val service = repository.getService()
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val call = service.revertPrilaZoDoor(token, planId, title, request)

        // An ErrorResult passes its error and code to onStatus, a Failure passes its throwable to
        // onError2, and a Success passes the DoorStateResponseModel to onSuccess.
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
