/*
 * Adds a non-suspending way to load card format options. It launches on the repository's scope,
 * reads the stored token, and sends the Mercury format-option call. It then posts the success
 * data, error status or throwable to the callback on mainScope.
 */
package app.badge2

import app.api3.ApiResult
import app.api3.awaitResult
import app.prefs.CryptoPreferenceManager
import io.alsavel.admin.card.model.CardFormatOptionResponse
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

fun BadgeRepository.fetchCardFormatOptions(
    customerUuid: String,
    callback: ResultCallback<CardFormatOptionResponse?>
) {
    // This runs on scope, so cancelling the repository's job also stops this request. The
    // callback's type admits null data, unlike getCardFormatOptions.
    scope.launch {
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val call = cardServiceMercury.getCardFormatOptions(token, customerUuid)

        val result = awaitResult(call)

        when {
            result is ApiResult.Success -> mainScope.launch {
                callback.onSuccess(result.data)
            }
            result is ApiResult.ErrorResult -> mainScope.launch {
                callback.onStatus(result.error, result.code)
            }
            result is ApiResult.Failure -> mainScope.launch {
                callback.onError2(result.throwable)
            }
        }
    }
}
