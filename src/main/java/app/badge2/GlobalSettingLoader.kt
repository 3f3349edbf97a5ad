/*
 * Fetches the global settings for cardId with the saved user token and passes the outcome to a
 * listener, in the same way as CardFormatNumberLoader. awaitResult suspends until the result
 * arrives. Then the Success, ErrorResult or Failure case is forwarded as onSuccess, onStatus or
 * onError2.
 */
package app.badge2

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import io.alsavel.admin.card.model.GlobalSettingResponse
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

class GlobalSettingLoader(
    private val viewModel: BadgeRepository,
    private val cardId: String,
    private val callback: ResultCallback<GlobalSettingResponse>
) {

    suspend fun load() {
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val call = viewModel.userCardService.getGlobalSettings(token, cardId)
        val result =  ApiCallHelper.awaitResult(call)
        when (result) {
            is ApiResult.Success -> {
                // The listener runs in mainScope's context rather than the caller's, and load does
                // not wait for it to finish.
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
