/*
 * Fetches the card statuses for the user token held in encrypted preferences and reports the
 * outcome to a LoadListener. The load method suspends on the request, then launches the matching
 * listener call on the view model's main scope.
 */
package app.cards

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.cardlist.CardStatusModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class CardListLoader3 (
    private val viewModel: CardListServices,
    private val callback: LoadListener<in List<CardStatusModel>>
) {


    suspend fun load() {
        val service = viewModel.cardListService
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // Each ApiResult case maps to one listener method: a server error passes its error and
        // code, and a thrown failure passes the throwable.
        when (val result = ApiCallHelper.awaitResult(service.getCardStatuses(token))) {
            is ApiResult.Success -> {
                // The launch returns at once, so load can finish before onSuccess has run.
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
