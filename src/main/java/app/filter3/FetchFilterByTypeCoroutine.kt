/*
 * Fetches the tenants for one location filter value and passes the result to a LoadListener. The
 * request is awaited in the caller's coroutine context with the stored user token. The ApiResult
 * is then mapped to onSuccess, to onStatus with the error body and code, or to onError2 with the
 * throwable. Each callback is launched on scopeHolder.mainScope.
 */
package app.filter3

import app.building.TenantListResponse
import app.prefs.CryptoPreferenceManager

import io.alsavel.core.utils.LoadListener

import kotlinx.coroutines.launch

import app.api3.ApiCallHelper
import app.api3.ApiResult

class FetchFilterByTypeCoroutine(
    private val scopeHolder: FilterServices,
    private val filterValue: String,
    private val resultCallback: LoadListener<in TenantListResponse>
) {
    suspend fun run() {
        val service = scopeHolder.filterUserService
        // A missing token falls back to an empty string, so the request is still sent; the !!
        // throws only if getString returns null.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        when (val result =
            ApiCallHelper.awaitResult(service.getLocationTenants(token, filterValue))) {
            is ApiResult.Success -> scopeHolder.mainScope.launch {
                resultCallback.onSuccess(
                    result.data
                )
            }
            is ApiResult.ErrorResult -> scopeHolder.mainScope.launch {
                resultCallback.onStatus(
                    result.error,
                    result.code
                )
            }
            is ApiResult.Failure -> scopeHolder.mainScope.launch {
                resultCallback.onError2(
                    result.throwable
                )
            }
        }
    }
}
