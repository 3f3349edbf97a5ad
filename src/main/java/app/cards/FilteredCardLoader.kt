/*
 * Sends a category and tag, with the stored user token, through
 * mercuryCardListService.deactivateCard and reports the typed response to a LoadListener. The flow
 * is the same as in CardListLoader: read the token, await the call through ApiCallHelper, then
 * launch the matching listener method on holder.mainScope.
 */
package app.cards

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.cardlist.ActivateDeactivateCardResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class FilteredCardLoader(
    private val holder: CardListServices,
    private val category: String,
    private val tag: String,
    private val callback: LoadListener<ActivateDeactivateCardResponse>
) {

    /**
     * Sends category and tag through mercuryCardListService.deactivateCard, suspending until the call
     * completes.
     */
    suspend fun load() {
        // A missing token does not stop the request, because getString returns the default value
        // instead.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val call = holder.mercuryCardListService.deactivateCard(token, category, tag)

        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> holder.mainScope.launch {
                callback.onSuccess(result.data)
            }

            is ApiResult.ErrorResult -> holder.mainScope.launch {
                // Error statuses go to onStatus together with their code, while thrown failures
                // reach onError2.
                callback.onStatus(result.error, result.code)
            }

            is ApiResult.Failure -> holder.mainScope.launch {
                callback.onError2(result.throwable)
            }
        }
    }
}
