/*
 * Runs one fetchAttributes request and reports the outcome through a ResultCallback. It reads the
 * stored user token, calls the session's pin service and suspends in awaitResult. Each ApiResult
 * case then goes to the matching callback method, inside a coroutine launched on the session's
 * mainScope.
 */
package app.pin.flow

import app.api3.ApiResult
import app.api3.awaitResult
import app.pin.AddPinRequest
import app.pin.PinResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

class FetchAttributesCoroutine(
    private val repository: PinSession,
    private val requestId: String,
    private val request: AddPinRequest,
    private val callback: ResultCallback<PinResponse>
) {
    suspend fun execute() {

        // A missing key returns the "" default, so the !! only throws if the stored value itself
        // is null.
        val prefUserToken = CryptoPreferenceManager.sharedPreferences.getString("user_token","")!!
        val result = repository.pinService.fetchAttributes(prefUserToken,requestId, request)

        // Deliver the outcome to the callback on the main scope
        when (val result = awaitResult(result)) {
            is ApiResult.Success -> {
                // launch returns at once, so execute can finish before the callback has run.
                repository.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }
            is ApiResult.ErrorResult -> {
                repository.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                }
            }
            is ApiResult.Failure -> {
                repository.mainScope.launch {
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
