/*
 * Requests a generated PIN through the session's mercuryPinService and reports the outcome to a
 * LoadListener. execute suspends until the call completes. It then maps the result to one listener
 * method: Success to onSuccess, ErrorResult to onStatus with its error and code, and Failure to
 * onError2.
 */
package app.pin.flow

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.pin.GeneratePinRequest
import app.pin.GeneratePinResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class MercuryPinRequest(
    private val session: PinSession,
    private val pin: String,
    private val request: GeneratePinRequest,
    private val callback: LoadListener<GeneratePinResponse>,
) {
    suspend fun execute() {
        // The token is read from preferences on every call, and the !! throws before any request
        // if getString yields null. The value held as pin is sent as validationPin.
        val call = session.mercuryPinService.requestMercuryPin(
            token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!,
            validationPin = pin,
            requestBody = request,
        )

        // Results are delivered to the callback on the main scope
        ApiCallHelper.awaitResult(call).let { result ->
            when (result) {
                is ApiResult.Success -> {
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
