/*
 * Activates one card for an owner: load reads the stored user token, awaits the activateCard call
 * through ApiCallHelper, then passes the outcome to the LoadListener. load suspends, so it must
 * run in a coroutine.
 */
package app.cards

import app.cardlist.ActivateDeactivateCardResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult

class CardDetailLoader(
    private val services: CardListServices,
    private val cardId: String,
    private val ownerId: String,
    private val callback: LoadListener<ActivateDeactivateCardResponse>
) {
    suspend fun load() {
        // Activation always uses mercuryCardListService, whatever the card.
        val service = services.mercuryCardListService
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val call = service.activateCard(token, cardId, ownerId)
        val result = ApiCallHelper.awaitResult(call)
        // Each ApiResult case goes to one listener method inside a coroutine launched on
        // services.mainScope, and load returns without waiting for it.
        when (result) {
            is ApiResult.Success -> services.mainScope.launch { callback.onSuccess(result.data) }
            is ApiResult.ErrorResult -> services.mainScope.launch {
                callback.onStatus(result.error, result.code)
            }
            is ApiResult.Failure -> services.mainScope.launch { callback.onError2(result.throwable) }
        }
    }

}
