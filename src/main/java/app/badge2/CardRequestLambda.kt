/*
 * Picks one of the repository's two card services by the toint flag, sends a delete for cardId
 * with the saved user token, and waits for the outcome. Each of the three ApiResult cases is
 * passed to a different LoadListener method, launched on the repository's mainScope.
 */
package app.badge2

import app.api3.ApiCallHelper
import app.api3.ApiResult
import api.card.DeleteCardResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.prefs.CryptoPreferenceManager

// Deletes the card and reports the result to the callback on the repository's scope.
suspend fun CardRequestLambda(toint: Boolean,
                      balanceRepository: BadgeRepository,
                      cardId: String,
                      callback: LoadListener<DeleteCardResponse>) {
	// True selects cardServiceMercury and false the default cardService; both are called with the
	// same deleteCard(token, cardId) arguments.
	val cardServiceType = if (toint) balanceRepository.cardServiceMercury else balanceRepository.cardService
	// With no saved token the default empty string is sent; the !! throws only if getString
	// returns null.
	val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
	when (val apiResult = ApiCallHelper.awaitResult(cardServiceType.deleteCard(token, cardId))) {
		is ApiResult.Success -> balanceRepository.mainScope.launch {
			// launch returns at once, so the callback runs later on mainScope, possibly after this
			// function has returned.
			callback.onSuccess(apiResult.data)
		}
		is ApiResult.ErrorResult -> balanceRepository.mainScope.launch {
			callback.onStatus(apiResult.error, apiResult.code)
		}
		is ApiResult.Failure -> balanceRepository.mainScope.launch {
			callback.onError2(apiResult.throwable)
		}
	}
}
