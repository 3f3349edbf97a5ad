/*
 * Fetches the tenant list for one user by reading the stored token and awaiting getTenants through
 * ApiCallHelper. It then sends the result to the LoadListener in a coroutine launched in
 * repository.mainScope.
 */
package app.locationsync

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.building.TenantListResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class FetchLocationDetailsTask(
    private val repository: LocationRepository,
    private val userId: String,
    private val callback: LoadListener<TenantListResponse>
) {
    suspend operator fun invoke() {
        // The !! throws before any request is made if getString yields null.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val response1 = ApiCallHelper.awaitResult(repository.userLocationService.getTenants(token, userId))
        when (response1) {
            is ApiResult.Success -> {
                // Each ApiResult case fires exactly one callback, and launch returns at once, so
                // invoke does not wait for the listener to finish.
                repository.mainScope.launch { callback.onSuccess(response1.data) }
            }
            is ApiResult.ErrorResult -> {
                repository.mainScope.launch {
                    callback.onStatus(
                        response1.error,
                        response1.code
                    )
                }
            }
            is ApiResult.Failure -> {
                repository.mainScope.launch { callback.onError2(response1.throwable) }
            }
        }
    }
}
