/*
 * Reads the stored user token, sends it with the query through cardListService.clearApb, and
 * suspends until the call finishes. It then passes the outcome to the LoadListener from a
 * coroutine launched on holder.mainScope.
 */
package app.cards

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.cardlist.ClearAntiPassBackModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class CardListLoader(
    val holder: CardListServices,
    val query: String,
    val callback: LoadListener<ClearAntiPassBackModel>
) {

    suspend fun load() {
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val call = holder.cardListService.clearApb(token, query)

        // Each result kind goes to one listener method, and launch does not wait, so load()
        // returns before the callback runs.
        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> holder.mainScope.launch {
                callback.onSuccess(result.data)
            }

            is ApiResult.ErrorResult -> holder.mainScope.launch {
                callback.onStatus(result.error, result.code)
            }

            is ApiResult.Failure -> holder.mainScope.launch {
                callback.onError2(result.throwable)
            }
        }
    }
}
