/*
 * Sends one visitor request by passing the stored user token, the visitor id and the reason to the
 * repository service's getHomeFloor call, then routing the awaited result to the callback.
 */
package app.visitor2

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.building.HomeFloorListResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

/**
 * Sends a visitor request with a reason and reports the outcome to [callback]
 * on the repository's main scope.
 */
class VisitorActionCall(
    private val repository: InviteRepository,
    private val visitorId: String,
    private val reason: String,
    private val callback: ResultCallback<HomeFloorListResponse>
) {

    suspend fun run() {
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val result = ApiCallHelper.awaitResult(
            repository.addVisitorService.getHomeFloor(token, visitorId, reason)
        )
        // Each outcome maps to exactly one callback method: onSuccess with the data, onStatus with
        // the error and code, or onError2 with the throwable. It is launched on the main scope and
        // is not awaited by run.
        when (result) {
            is ApiResult.Success -> repository.mainScope.launch { callback.onSuccess(result.data) }
            is ApiResult.ErrorResult -> repository.mainScope.launch { callback.onStatus(result.error, result.code) }
            is ApiResult.Failure -> repository.mainScope.launch { callback.onError2(result.throwable) }
        }
    }
}
