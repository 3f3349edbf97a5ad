/*
 * Runs one loading request off the main thread and hands its outcome to a LoadListener: the
 * request context supplies the service and scopes, run() awaits the call, then the result is
 * forwarded on mainScope.
 */
package app.loading

import app.api3.ApiCallHelper
import app.api3.ApiResult
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import user.UserResponse

internal class LoadingFetchCoroutine(
    private val context: LoadingRequestContext,
    private val loadingKey: String?,
    private val callback: LoadListener<UserResponse>
) {
    suspend fun run() {
        // loadingKey may be null and is passed to getLoading unchanged.
        val call = context.loadingService.getLoading(loadingKey = loadingKey)
        // The listener is notified on the main dispatcher.
        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> context.mainScope.launch {
                callback.onSuccess(result.data)
            }
            is ApiResult.ErrorResult -> context.mainScope.launch {
                callback.onStatus(result.error, result.code)
            }
            is ApiResult.Failure -> context.mainScope.launch {
                callback.onError2(result.throwable)
            }
        }
    }
}
