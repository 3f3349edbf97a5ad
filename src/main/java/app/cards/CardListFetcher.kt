/*
 * Loads a list of cards and reports the outcome to a LoadListener. sortByCreated picks between
 * location cards, which use the caller's query, filter and types, and customer cards, which are
 * paged by cursor and pageToken and use fixed type values. Each path awaits an ApiResult before
 * dispatching it.
 */
package app.cards

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.cardlist.CardListModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

suspend fun CardListFetcher(
    sortByCreated: Boolean,
    services: CardListServices,
    cursor: String,
    pageToken: String,
    statuses: List<String>,
    query: String,
    filter: String?,
    types: List<String>,
    callback: LoadListener<CardListModel>
) {
    val result = if (!sortByCreated) {
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // Lowercasing yields "updated_at" here and "desc" below, while the other branch sends
        // "DESC" unchanged.
        val sortBy = "updated_At".lowercase()
        val order = "DESC".lowercase()
        ApiCallHelper.awaitResult(
            services.cardListService.getLocationCards(token, query, sortBy, order, filter, statuses, types)
        )
    } else {
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val sortBy = "created_at".lowercase()
        ApiCallHelper.awaitResult(
            services.mercuryCardListService.getCustomerCards(
                token,
                cursor,
                sortBy,
                "DESC",
                pageToken,
                statuses,
                "EXCEPT_VISITOR",
                listOf("KEYCARD", "MOBILE")
            )
        )
    }

    // Results are delivered to the callback on the services' scope
    when (result) {
        is ApiResult.Success -> {
            // launch returns at once, so the fetcher can finish before onSuccess runs.
            services.mainScope.launch { callback.onSuccess(result.data) }
        }
        is ApiResult.ErrorResult -> {
            // Error responses go to onStatus with their error and code, while thrown failures go
            // to onError2.
            services.mainScope.launch { callback.onStatus(result.error, result.code) }
        }
        is ApiResult.Failure -> {
            services.mainScope.launch { callback.onError2(result.throwable) }
        }
    }
}
