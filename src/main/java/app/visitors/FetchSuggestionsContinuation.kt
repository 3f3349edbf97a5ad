/*
 * Fetches one page of visitor suggestions, using the token stored in preferences, the sort "asc"
 * and t.nameKey. An empty query is sent as null. Exactly one callback method is run on t.uiScope,
 * chosen by the three-way ApiResult outcome.
 */
package app.visitors

import app.visitor.model.VisitorAddressBookResponse
import app.api3.ApiResult
import app.api3.awaitResult
import app.prefs.CryptoPreferenceManager

import io.alsavel.core.utils.LoadListener

import kotlinx.coroutines.launch

suspend fun fetchSuggestions(
    t: SuggestionContext,
    residentBackendId: String,
    startingAfterToken: String,
    pageCount: String,
    entryPermitStatus: String?,
    searchQuery: String,
    callback: LoadListener<VisitorAddressBookResponse>
) {
    val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
    val searchedResidentsCall = t.suggestionService.searchMyVisitors(
        userToken,
        residentBackendId,
        startingAfterToken,
        pageCount,
        entryPermitStatus,
        "asc",
        t.nameKey,
        if (searchQuery.isEmpty()) null else searchQuery
    )

    // awaitResult suspends the caller. Each branch relaunches on uiScope, so the listener runs
    // there and not in the caller's context.
    when (val response = awaitResult(searchedResidentsCall)) {
        is ApiResult.Success -> {
            t.uiScope.launch {
                callback.onSuccess(response.data)
            }
        }
        is ApiResult.ErrorResult -> {
            t.uiScope.launch {
                callback.onStatus(response.error,response.code)
            }
        }
        is ApiResult.Failure -> {
            t.uiScope.launch {
                callback.onError2(response.throwable)
            }
        }
    }
}
