/*
 * Performs one authenticated update call. It reads the stored user token, calls
 * updateCustomAttribute and waits for the result. It then dispatches success, an error status with
 * its code, or a thrown failure to the matching callback method on mainScope.
 */
package app.repository

import app.customattributes.CustomAttributesModel
import app.customattributes.CustomAttributesRequest
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiResult
import app.api3.awaitResult

class TokenedRequest(
        private val repository: NetworkModule,
        private val endpointName: String,
        private val requestId: String,
        private val request: CustomAttributesRequest,
        private val callback: LoadListener<CustomAttributesModel>
) {
    suspend fun execute() {
        // A missing key yields the empty default; the !! throws only if getString returns null.
        val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val apiCall = repository.api.updateCustomAttribute(userToken, endpointName, requestId, request)
        when (val result = awaitResult(apiCall)) {
            is ApiResult.Success -> {
                // launch does not suspend, so execute returns once the callback is queued, before
                // it has run.
                repository.mainScope.launch { callback.onSuccess(result.data) }
            }
            is ApiResult.ErrorResult -> {
                repository.mainScope.launch { callback.onStatus(result.error, result.code) }
            }
            is ApiResult.Failure -> {
                repository.mainScope.launch { callback.onError2(result.throwable) }
            }
        }
    }
}
