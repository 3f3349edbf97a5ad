/*
 * Requests a generated PIN through the session's pinService, following the same flow as
 * MercuryPinRequest. execute awaits the call and turns the ApiResult into exactly one listener
 * call: onSuccess, onStatus or onError2.
 */
package app.pin.flow

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.pin.GeneratePinRequest
import app.pin.GeneratePinResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class PinRequest(
    private val session: PinSession,
    private val pin: String,
    private val request: GeneratePinRequest,
    private val callback: LoadListener<GeneratePinResponse>,
) {
    suspend fun execute() {
        // The token is read fresh from preferences each time, and the !! throws if getString
        // returns null. The constructor's pin becomes validationPin.
        val call = session.pinService.requestPin(
            token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!,
            validationPin = pin,
            requestBody = request,
        )

        // Results are delivered to the callback on the main scope
        ApiCallHelper.awaitResult(call).let { result ->
            when (result) {
                is ApiResult.Success -> {
                    // Because the callback is launched rather than called directly, execute can
                    // return before the listener runs.
                    session.mainScope.launch { callback.onSuccess(result.data) }
                }
                is ApiResult.ErrorResult -> {
                    session.mainScope.launch { callback.onStatus(result.error, result.code) }
                }
                is ApiResult.Failure -> {
                    session.mainScope.launch { callback.onError2(result.throwable) }
                }
            }
        }
    }
}
