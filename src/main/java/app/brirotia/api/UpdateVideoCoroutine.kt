/*
 * Requests a camera's recorded time sequences using the stored user token, then suspends until the
 * call completes. Success, error result and failure each go to a different callback method on the
 * main scope, and any other result is dropped.
 */
package app.brirotia.api

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import brirotia.dto.BrirotiaTimeSequencesResponse
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

internal suspend fun updateVideoCoroutine(
    scopes: VideoCoroutineScopes,
    videoId: String,
    title: String,
    timestamp: Long,
    length: Long,
    callback: ResultCallback<BrirotiaTimeSequencesResponse>
) {
    val service = scopes.videoManagementService
    val prefs = CryptoPreferenceManager.sharedPreferences
    val token = prefs.getString("user_token", "")!!
    // fetchPlaybackTimes passes the customer id, camera id, from and to into videoId, title,
    // timestamp and length in that order, so these parameter names do not describe the values
    // sent.
    val apiCall = service.fetchSequences(token, videoId, title, timestamp, length)

    when (val result = ApiCallHelper.awaitResult(apiCall)) {
        is ApiResult.Success -> scopes.mainScope.launch {
            // mainScope does not use job, so cancelling job once this launch has started does not
            // stop the callback.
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
