/*
 * Resends an invitation for one card id and reports the outcome to a LoadListener. execute reads
 * the stored user token, awaits the resendInvitation call on resendCardService, then maps each
 * ApiResult case to one callback method, posting it through the services object's main-thread
 * scope.
 */
package app.cards

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.cardlist.ClearAntiPassBackModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class CardListFetchTask(
    private val repository: CardListServices,
    private val cardId: String,

    private val callback: LoadListener<in ClearAntiPassBackModel>
) {

    /**
     * Returns once the response is mapped; the callback is only launched on mainScope, so it may
     * run after execute has already returned.
     */
    suspend fun execute() {

        val token =
            CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!

        val call = repository.resendCardService.resendInvitation(
            token, cardId
        )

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
