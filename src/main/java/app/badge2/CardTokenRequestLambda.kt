/*
 * Sends a card edit through one of two services chosen by toint, waits for the result, and passes
 * it to the listener on the repository's mainScope. Callers must supply both request and options,
 * though each call sends only one of them.
 */
package app.badge2

import app.api3.ApiCallHelper
import app.api3.ApiResult
import api.card.CardResponse
import api.card.EditCardMercuryRequest
import api.card.EditCardRequestModel
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.prefs.CryptoPreferenceManager

// Updates the card through the selected service and reports the result to the callback on the repository's scope.
suspend fun CardTokenRequestLambda(toint: Boolean,
                           balanceRepository: BadgeRepository,
                           cardId: String,
                           request: EditCardMercuryRequest,
                           options: EditCardRequestModel,
                           callback: LoadListener<CardResponse>,
) {
	// Read fresh on each call; a missing token falls back to the empty string.
	val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
	// When toint is false, options goes to cardService.updateCard; when true, request goes to
	// cardServiceMercury.updateCardByUuid, with cardId used as the uuid.
	when (val apiResult = ApiCallHelper.awaitResult(
		if (!toint) balanceRepository.cardService.updateCard(token, cardId, options)
		else balanceRepository.cardServiceMercury.updateCardByUuid(token, cardId, request)
	)) {
		is ApiResult.Success -> balanceRepository.mainScope.launch { callback.onSuccess(apiResult.data) }
		is ApiResult.ErrorResult -> balanceRepository.mainScope.launch {
			// An error response passes its error and status code to onStatus, while a thrown
			// failure goes to onError2.
			callback.onStatus(apiResult.error, apiResult.code) }
		is ApiResult.Failure -> balanceRepository.mainScope.launch { callback.onError2(apiResult.throwable)
		}
	}
}
