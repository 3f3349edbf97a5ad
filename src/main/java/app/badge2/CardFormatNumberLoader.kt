/*
 * Fetches the card that matches cardId and cardNumber using the saved user token, then reports the
 * outcome to a listener. load suspends while ApiCallHelper.awaitResult waits on the service call.
 * Each ApiResult case maps to one listener method, which is started as a new coroutine on the
 * repository's mainScope.
 */
package app.badge2

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import io.alsavel.admin.card.model.CardFormatNumberModel
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

class CardFormatNumberLoader(
    private val viewModel: BadgeRepository,
    private val cardId: String,
    private val cardNumber: String,
    private val callback: ResultCallback<CardFormatNumberModel>
) {

    suspend fun load() {
        // A missing token falls back to the empty default, so the request is still sent.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val call = viewModel.cardServiceMercury.getCardByCardNumber(token, cardId, cardNumber)
        val result =  ApiCallHelper.awaitResult(call)
        when (result) {
            is ApiResult.Success -> {
                viewModel.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }

            is ApiResult.ErrorResult -> {
                viewModel.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                }
            }

            is ApiResult.Failure -> {
                viewModel.mainScope.launch {
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
