/*
 * Fetches the access groups that match filterQuery and filterValue through an injected
 * FilterService and delivers the outcome to a LoadListener. An ApiResult success goes to
 * onSuccess, an error response to onStatus with its body and code, and a thrown failure to
 * onError2. run must be called from a coroutine, and it suspends until the request finishes.
 */
package app.filter3

import app.model2.AccessGroupModel
import app.prefs.CryptoPreferenceManager

import io.alsavel.admin.filter.service.FilterService
import io.alsavel.core.utils.LoadListener

import kotlinx.coroutines.launch

import app.api3.ApiCallHelper
import app.api3.ApiResult

class FetchFilterCoroutine(
    private val filterService: FilterService,
    private val filterQuery: String,
    private val filterValue: String,
    private val scopeHolder: FilterServices,
    private val resultCallback: LoadListener<in AccessGroupModel>
) {
    suspend fun run() {
        // With no stored token this is an empty string and the request is still sent; the !!
        // throws only on a null return.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // Awaits in the caller's context; each outcome reaches the listener through
        // scopeHolder.mainScope. Results are sorted ascending by scopeHolder.userNameKey.
        when (val result = ApiCallHelper.awaitResult(filterService.getAccessGroups(
            token,
            filterQuery,
            filterValue,
            scopeHolder.userNameKey,
            "ASC"
        ))) {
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
            is ApiResult.Failure -> scopeHolder.mainScope.launch { resultCallback.onError2(result.throwable) }
        }
    }
}
