/*
 * Reads a saved user token and sends one card-creation call through one of two services held by
 * BadgeRepository. execute awaits that call, then passes each ApiResult case to one ResultCallback
 * method on the repository's mainScope.
 */
package app.badge2

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import api.card.AddCardMercuryRequest
import api.card.AddCardRequestModel
import api.card.CardResponse
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

/**
 * Sends a card request through the service chosen by [useNewCard] and hands
 * the outcome to [callback] on the repository's main scope.
 */
internal class CardRequestJob(
    private val useNewCard: Boolean,
    private val services: BadgeRepository,
    private val cardNumber: String,
    private val cardExpiry: String,
    private val details: AddCardMercuryRequest,
    private val reference: String,
    private val request: AddCardRequestModel,
    private val callback: ResultCallback<CardResponse>
) {
    suspend fun execute() {
        // The token is read on each execute call, so a token saved after this job was built is
        // still used.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // Each branch only launches onto mainScope, so execute returns without waiting for the
        // callback to run.
        when (val result = if (!useNewCard) {
            // When useNewCard is false, only reference and request are sent; cardNumber,
            // cardExpiry and details are ignored.
            ApiCallHelper.awaitResult(services.cardService.createCard(token, reference, request))
        } else {
            // When useNewCard is true, number, expiry and details go to the Mercury service;
            // reference and request are unused.
            ApiCallHelper.awaitResult(
                services.cardServiceMercury.createCardOfType(token, cardNumber, cardExpiry, details)
            )
        }) {
            is ApiResult.Success -> services.mainScope.launch { callback.onSuccess(result.data) }
            is ApiResult.ErrorResult -> services.mainScope.launch { callback.onStatus(result.error, result.code) }
            is ApiResult.Failure -> services.mainScope.launch { callback.onError2(result.throwable) }
        }
    }
}
