/*
 * Sends a deny-invite request for one visitor through the repository's service with the stored
 * user token, and reports the outcome to a callback.
 */
package app.visitor2

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.status.model.ChangedStatusResponse
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

class FetchVisitorAction(
    private val repository: InviteRepository,
    private val visitorId: String,
    private val callback: ResultCallback<ChangedStatusResponse>
) {
    suspend operator fun invoke() {
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val apiResult = ApiCallHelper.awaitResult(
            repository.addVisitorService.denyInvite(token, visitorId)
        )

        // The result is awaited in the caller's coroutine, but each callback runs in a coroutine
        // launched on the repository's main scope, so invoke may return first; results other than
        // the three handled kinds are ignored.
        when (apiResult) {
            is ApiResult.Success -> {
                repository.mainScope.launch { callback.onSuccess(apiResult.data) }
            }
            is ApiResult.ErrorResult -> {
                repository.mainScope.launch { callback.onStatus(apiResult.error, apiResult.code) }
            }
            is ApiResult.Failure -> {
                repository.mainScope.launch { callback.onError2(apiResult.throwable) }
            }
            else -> {}
        }
    }
}
