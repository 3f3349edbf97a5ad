/*
 * Deletes one card: isPrimary picks the service, the stored user token and cardId go to
 * deleteCard, and ApiCallHelper awaits the call. load suspends, so it needs a coroutine caller.
 */
package app.cards

import api.card.DeleteCardResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult

class CardListLoader2(
        private val isPrimary: Boolean,
        private val services: CardListServices,
        private val cardId: String,
        private val callback: LoadListener<DeleteCardResponse>) {

    suspend fun load() {
        // Primary cards are deleted through mercuryCardListService, all others through cardListService.
        val service = if (isPrimary) services.mercuryCardListService else services.cardListService
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // Unlike activation, deleteCard takes no owner id, only the token and the card id.
        val call = service.deleteCard(token, cardId)
        val result = ApiCallHelper.awaitResult(call)
        // Success goes to onSuccess, ErrorResult to onStatus with its error and code, and Failure
        // to onError2, each launched on services.mainScope.
        when (result) {
            is ApiResult.Success -> services.mainScope.launch { callback.onSuccess(result.data) }
            is ApiResult.ErrorResult -> {
                services.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                }
            }
            is ApiResult.Failure -> {
                services.mainScope.launch {
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
