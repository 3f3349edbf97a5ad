/*
 * Performs one user search through the holder's search service and forwards the outcome to a
 * LoadListener. run suspends while the API call is awaited, then launches the matching callback on
 * the holder's mainScope. The listener is therefore called on that scope, not on the caller's
 * coroutine.
 */
package io.alsavel.core.widget.searchView.service

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.search.SearchServiceHolder
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import search.model.HostListResponse

// Runs a search and reports the result to the callback on the holder's scope.
class SearchCoroutine(
    private val viewModelHolder: SearchServiceHolder,
    private val language: String,
    private val keyword: String,
    private val category: String?,
    private val region: String,
    private val ownerId: String,
    private val filter: String,
    private val callback: LoadListener<HostListResponse>
) {

    suspend fun run() {
        val service = viewModelHolder.searchService

        val sharedPreferences = CryptoPreferenceManager.sharedPreferences

        // Sorting is fixed to name, ascending, and an empty filter is passed as null rather than
        // as an empty string.
        val apiCall = service.searchUsers(
            sharedPreferences.getString("user_token", "")!!,
            language,
            keyword,
            category,
            region,
            ownerId,
            AlsavelSearchService.OrderBy.NAME.key,
            "ASC",
            filter.takeIf(String::isNotEmpty),
        )

        // Each ApiResult case maps to one callback: data to onSuccess, error and code to onStatus,
        // throwable to onError2. run returns without waiting for the launched callback to finish.
        when (val result: ApiResult<HostListResponse> = ApiCallHelper.awaitResult(apiCall)) {
            is ApiResult.Success -> viewModelHolder.mainScope.launch {
                callback.onSuccess(result.data)
            }

            is ApiResult.ErrorResult -> viewModelHolder.mainScope.launch {
                callback.onStatus(result.error, result.code)
            }

            is ApiResult.Failure -> viewModelHolder.mainScope.launch {
                callback.onError2(result.throwable)
            }
        }
    }
}
