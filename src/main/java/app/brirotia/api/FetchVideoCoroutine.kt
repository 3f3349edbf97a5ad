/*
 * Requests the video API token using the stored user token and the given id. It suspends until the
 * call completes, then posts the outcome to the callback on the main scope: the data on success,
 * the error and code on an error result, or the throwable on a failure.
 */
package app.brirotia.api

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import brirotia.dto.BrirotiaTokenResponse
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

internal suspend fun fetchVideoCoroutine(
    scopes: VideoCoroutineScopes,
    videoId: String,
    callback: ResultCallback<BrirotiaTokenResponse>
) {
    val service = scopes.videoManagementService
    val prefs = CryptoPreferenceManager.sharedPreferences
    val token = prefs.getString("user_token", "")!!
    val apiCall = service.fetchApiToken(token, videoId)

    // This suspends the coroutine that VideoCoroutineScopes.fetchVideo launched on ioScope. Any
    // result other than the three handled types is dropped, and the callback is never called.
    when (val result = ApiCallHelper.awaitResult(apiCall)) {

        else -> when (result) {
            is ApiResult.Success -> scopes.mainScope.launch {
                // This runs in its own coroutine on mainScope, which is not built on job, so the
                // function returns before the callback runs.
                callback.onSuccess(result.data)
            }

            is ApiResult.ErrorResult -> scopes.mainScope.launch {
                callback.onStatus(result.error, result.code)
            }

            else -> when (result) {
                is ApiResult.Failure -> scopes.mainScope.launch {
                    callback.onError2(result.throwable)
                }

                else -> {}
            }
        }
    }
}
