/*
 * Requests card types with the stored user token and hands the listener either the list of
 * UserRoleModel, a server error with its code, or a thrown failure.
 */
package app.cards

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.model2.UserRoleModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class TransactionListLoader(
    private val viewModel: CardListServices,
    private val callback: LoadListener<in List<UserRoleModel>>
) {


    suspend fun load() {
        val service = viewModel.cardListService
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // The call suspends here until a result arrives. The listener is touched only afterwards,
        // and always from a coroutine on the main scope rather than in the caller's context.
        when (val result = ApiCallHelper.awaitResult(service.getCardTypes(token))) {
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
                // A failure is reported through onError2, not through onStatus, so listeners can
                // tell a thrown exception from a server error code.
                viewModel.mainScope.launch {
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
