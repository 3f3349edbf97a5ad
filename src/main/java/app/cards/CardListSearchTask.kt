/*
 * Clears a card's anti-passback through mercuryCardListService and reports the result to a
 * LoadListener. execute reads the stored user token, builds a PutRequestClearAntiModel with filter
 * as its locationUUID, awaits clearApbWithOptions, and routes the ApiResult to onSuccess, onStatus
 * or onError2 through the main-thread scope.
 */
package app.cards

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.cardlist.ClearAntiPassBackModel
import app.cardlist.PutRequestClearAntiModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class CardListSearchTask(
    private val repository: CardListServices,
    private val cardId: String,
    private val filter: String,
    private val callback: LoadListener<ClearAntiPassBackModel>
) {

    suspend fun execute() {

        val token =
            CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!

        // The filter goes in the request body as location_uuid.
        val call = repository.mercuryCardListService.clearApbWithOptions(
            token, cardId, PutRequestClearAntiModel(
                locationUUID = filter
            )
        )

        // Success delivers the response body, ErrorResult the server's error with its status code,
        // and Failure the thrown exception; each call is launched on mainScope so the listener
        // runs on Dispatchers.Main.
        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> {
                repository
                    .mainScope
                    .launch {
                        callback
                            .onSuccess(result.data)
                    }
            }

            is ApiResult.ErrorResult -> repository
                .mainScope
                .launch {
                    callback
                        .onStatus(result.error, result.code)
                }

            is ApiResult.Failure -> repository
                .mainScope
                .launch {
                    callback
                        .onError2(result.throwable)
                }
        }
    }

}
