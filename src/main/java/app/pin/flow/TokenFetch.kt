/*
 * Sends a PIN edit request through the session's pinService and reports the outcome to a
 * LoadListener. fetch reads the stored user token, suspends until the call yields an ApiResult,
 * then hands success, status error or thrown failure to the matching listener method.
 */
package app.pin.flow

import app.api3.ApiResult
import app.api3.awaitResult
import app.pin.EditPinRequestModel
import app.pin.PinResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

internal class TokenFetch(
    private val services: PinSession,
    private val endpoint: String,
    private val params: EditPinRequestModel,
    private val callback: LoadListener<PinResponse>
) {

    suspend fun fetch() {

        // The !! throws inside fetch if the lookup returns null, so no request is sent and the
        // listener is never called.
        val token = CryptoPreferenceManager.sharedPreferences
            .getString("user_token", "")!!

        val call = services.pinService.editPin(token, endpoint, params)

        // Listener callbacks are delivered on the session's main scope.
        when (val result = awaitResult(call)) {

            is ApiResult.Success -> {
                // launch does not wait, so fetch can return before the callback runs on mainScope.
                services.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }

            is ApiResult.ErrorResult -> {
                services.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                }
            }

            is ApiResult.Failure -> {
                // A thrown cause goes to onError2, kept apart from the status error and code given
                // to onStatus.
                services.mainScope.launch {
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
