/*
 * Loads the visitor types for one visitor id using the stored user token. Its `execute` suspends
 * until the request completes. It then reports the result to the listener on the repository's main
 * scope: data on success, status and code for an error response, or the throwable for a failed
 * call.
 */
package app.visitor2

import app.api3.ApiResult
import app.api3.awaitResult
import app.prefs.CryptoPreferenceManager
import app.visitor.multiday.VisitorTypeResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class VisitorDetailsCall(
    private val viewModel: InviteRepository,
    private val visitorId: String,
    private val callback: LoadListener<VisitorTypeResponse>
) {

    suspend fun execute() {
        val service = viewModel.addVisitorService
        val visitorId = visitorId
        val prefs = CryptoPreferenceManager.sharedPreferences
        // A missing token falls back to an empty string, and the request is still sent with it.
        val token = prefs.getString("user_token", "")!!
        val apiCall = service.getVisitorTypes(token, visitorId)
        // The three branches cover the `ApiResult` cases this code handles, and each schedules one
        // listener call.
        when (val result = awaitResult(apiCall)) {
            is ApiResult.Success -> {
                viewModel.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }
            is ApiResult.ErrorResult -> {
                // `onStatus` receives both the error value and the numeric code from the error
                // response, so the listener can tell failures apart.
                viewModel.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                }
            }
            is ApiResult.Failure -> {
                viewModel.mainScope.launch {
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
