/*
 * Sends one authorized request built from the stored user token and the query through the
 * session's pinService, waits for the result, then reports it to the listener on the session's
 * main scope.
 */
package app.pin.flow

import app.api3.ApiResult
import app.pin.DeletePinResponse
import app.api3.awaitResult
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class AuthorizedFetchAltJob(
    private val repository: PinSession,
    private val query: String,
    private val callback: LoadListener<DeletePinResponse>,
) {
    suspend operator fun invoke() {
        // If no token is stored, the empty default is sent as the token.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val call = repository.pinService.createApiCall(token, query)
        // Only this await suspends; each branch launches the listener call without waiting, so
        // invoke can return before the listener runs.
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
