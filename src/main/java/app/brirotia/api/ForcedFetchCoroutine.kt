/*
 * Follows the same flow as FetchCoroutine, but for fetchCameras. It sends the stored user token
 * and itemId, then splits the awaited ApiResult three ways. Each branch reaches the LoadListener
 * by launching on holder.mainScope rather than calling it on the caller's coroutine.
 */
package app.brirotia.api

import app.brirotia.api.VideoCoroutineScopes as BrirotiaApiHolder
import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import brirotia.dto.BrirotiaCamerasResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

internal class ForcedFetchCoroutine(
    private val holder: BrirotiaApiHolder,
    private val itemId: String,
    private val callback: LoadListener<BrirotiaCamerasResponse>
) {

    suspend fun run() {
        val service = holder.videoManagementService
        val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // The trailing true is fixed here, so every run of this class sends the same flag value
        // for that parameter.
        val call = service.fetchCameras(userToken, itemId, true)
        
        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> {
                holder.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }
            is ApiResult.ErrorResult -> {
                holder.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                }
            }
            is ApiResult.Failure -> {
                holder.mainScope.launch {
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
