/*
 * Fetches the card sets for one card id through the repository's card service and reports the
 * outcome to a LoadListener. execute must run inside a coroutine. It reads the stored user token,
 * awaits the call through ApiCallHelper, then hands each ApiResult case to one listener method.
 */
package app.badge2

import api.card.CardSetResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager

class FetchCardCoroutine(
    private val repository: BadgeRepository,
    private val cardId: String,
    private val callback: LoadListener<CardSetResponse>
) {

    suspend fun execute() {
        val apiCall = repository.cardService.getCardSets(
            CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!,
            cardId
        )
        // Each branch posts its callback with repository.mainScope.launch, so the listener runs in
        // that scope, not the caller's. execute returns without waiting for the callback to
        // finish.
        when (val result = ApiCallHelper.awaitResult(apiCall)) {
            is ApiResult.Success -> repository.mainScope.launch { callback.onSuccess(result.data) }
            is ApiResult.ErrorResult -> repository.mainScope.launch { callback.onStatus(result.error, result.code) }
            is ApiResult.Failure -> repository.mainScope.launch { callback.onError2(result.throwable) }
        }
    }
}
