/*
 * Wraps four card services behind callback-style calls for badges and cards. Each call reads the
 * stored user token, builds a Retrofit Call with it, waits for awaitResult, and hands the success
 * data, error status or throwable to the callback in a coroutine on the main dispatcher. The
 * non-suspending methods launch their work on scope and return at once. The suspend methods run in
 * the caller's coroutine instead.
 */
package app.badge2

import app.api3.ApiResult
import app.api3.awaitResult
import app.prefs.CryptoPreferenceManager
import api.card.AddCardMercuryRequest
import api.card.AddCardRequestModel
import api.card.BadgeTypeResponse
import api.card.CardResponse
import api.card.CardSetResponse
import api.card.DeleteCardResponse
import api.card.EditCardMercuryRequest
import api.card.EditCardRequestModel
import io.alsavel.admin.card.model.CardFormatNumberModel
import io.alsavel.admin.card.model.CardFormatOptionResponse
import io.alsavel.admin.card.model.GlobalSettingResponse
import retrofit2.Call
import io.alsavel.admin.card.service.CardService
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BadgeRepository(
    val cardService: CardService,
    val cardServiceMercury: CardService,
    val badgeService: CardService,
    val userCardService: CardService,
) {
    /**
     * Parent of every coroutine launched on scope. Cancelling it stops pending requests, but not
     * callbacks already launched on mainScope, which has its own job.
     */
    val job: CompletableJob = Job()
    /**
     * No dispatcher is given, so coroutines launched here run on Dispatchers.Default.
     */
    val scope: CoroutineScope = CoroutineScope(job)
    val mainScope = CoroutineScope(Dispatchers.Main)

    /**
     * Adds a card: a new card goes to the Mercury service under the customer and card type, any
     * other to the location's card list (CardRequestJob picks the call).
     */
    suspend fun addCard(
        isNewCard: Boolean,
        customerUUID: String,
        cardType: String,
        mercuryRequest: AddCardMercuryRequest,
        locationUUID: String,
        request: AddCardRequestModel,
        callback: ResultCallback<CardResponse>
    ) {
        CardRequestJob(isNewCard, this, customerUUID, cardType, mercuryRequest, locationUUID, request, callback).execute()
    }

    /**
     * Launches on scope and returns before the request is sent. The token is read inside the
     * coroutine, so each fetch uses the token stored when it runs. The flow is the same as send,
     * written out in place.
     */
    fun fetchBadge(
        customerUUID: String,
        badgeTypeUUID: String,
        callback: ResultCallback<BadgeTypeResponse>
    ) {
        scope.launch {
            val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
            val call = badgeService.getBadgeType(token, customerUUID, badgeTypeUUID)

            val result = awaitResult(call)

            // Callbacks are delivered on the main thread
            when {
                result is ApiResult.Success -> {
                    mainScope.launch { callback.onSuccess(result.data) }
                }

                result is ApiResult.ErrorResult -> {
                    mainScope.launch {
                        callback.onStatus(result.error, result.code)
                    }
                }

                result is ApiResult.Failure -> {
                    mainScope.launch {
                        callback.onError2(result.throwable)
                    }
                }
            }
        }
    }

    /** The card screen's name for [scope]. */
    val coroutineScope: CoroutineScope get() = scope

    // Sends one call with the stored token; the outcome reaches callback on the main scope.
    private suspend fun <T : Any> send(callback: ResultCallback<in T>, call: (String) -> Call<T>) {
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // The token is read before the call is built, and the lambda gets it as its argument.
        // Exactly one callback method runs for each of the three result types, always on the main
        // dispatcher.
        when (val result = awaitResult(call(token))) {
            is ApiResult.Success -> mainScope.launch { callback.onSuccess(result.data) }
            is ApiResult.ErrorResult -> mainScope.launch { callback.onStatus(result.error, result.code) }
            is ApiResult.Failure -> mainScope.launch { callback.onError2(result.throwable) }
        }
    }

    /** Deletes a card: by uuid through the Mercury service when isMercury, else by id. */
    suspend fun deleteCard(isMercury: Boolean, cardId: String, callback: ResultCallback<DeleteCardResponse>) =
        send(callback) { (if (isMercury) cardServiceMercury else cardService).deleteCard(it, cardId) }

    /** Edits a card: the Mercury request by card uuid when isMercury, else the location request by id. */
    suspend fun editCard(isMercury: Boolean, cardId: String, mercuryRequest: EditCardMercuryRequest,
                         request: EditCardRequestModel, callback: ResultCallback<CardResponse>) =
        send(callback) {
            // The isMercury flag picks both the service and the body: mercuryRequest is sent only
            // on the Mercury path and request only on the other, so the unused one is ignored.
            if (isMercury) cardServiceMercury.updateCardByUuid(it, cardId, mercuryRequest)
            else cardService.updateCard(it, cardId, request)
        }

    /**
     * Returns at once because the call runs on scope. The suspend methods above instead return
     * only after the result is in and its callback is posted.
     */
    fun getCardSets(locationUUID: String, callback: ResultCallback<CardSetResponse>) {
        scope.launch { send(callback) { cardService.getCardSets(it, locationUUID) } }
    }

    /**
     * Only looks the number up on the Mercury service under the customer. Whether it is valid must
     * be read from whatever reaches the callback.
     */
    fun isCardNumberValid(customerUUID: String, cardNumber: String, callback: ResultCallback<CardFormatNumberModel>) {
        scope.launch { send(callback) { cardServiceMercury.getCardByCardNumber(it, customerUUID, cardNumber) } }
    }

    fun getGlobalSettings(customerUUID: String, callback: ResultCallback<GlobalSettingResponse>) {
        scope.launch { send(callback) { cardServiceMercury.getGlobalSettings(it, customerUUID) } }
    }

    /**
     * Runs the same Mercury call as fetchCardFormatOptions, but in the caller's coroutine rather
     * than on scope.
     */
    suspend fun getCardFormatOptions(customerUUID: String, callback: ResultCallback<CardFormatOptionResponse>) =
        send(callback) { cardServiceMercury.getCardFormatOptions(it, customerUUID) }
}
