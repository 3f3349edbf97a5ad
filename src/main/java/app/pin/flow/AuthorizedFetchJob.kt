/*
 * Same flow as the pinService job, but the call is built by the session's mercuryPinService, and
 * each result kind is reported to the listener on the main scope.
 */
package app.pin.flow

import app.api3.ApiResult
import app.pin.DeletePinResponse
import app.api3.awaitResult
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class AuthorizedFetchJob(
    private val repository: PinSession,
    private val query: String,
    private val callback: LoadListener<DeletePinResponse>,
) {
    suspend operator fun invoke() {
        // A missing token falls back to the empty string, which is still sent.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val call = repository.mercuryPinService.createApiCall(token, query)
        // Success, server error status and thrown failure each go to their own listener method,
        // launched without waiting.
        when (val result = awaitResult(call)) {
            is ApiResult.Success -> repository.mainScope.launch { callback.onSuccess(result.data) }
            is ApiResult.ErrorResult ->
                repository.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                }
            is ApiResult.Failure -> repository.mainScope.launch { callback.onError2(result.throwable) }
        }
    }
}
