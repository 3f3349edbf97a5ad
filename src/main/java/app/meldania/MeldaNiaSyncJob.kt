/*
 * Sends an update built from a MeldaNiaRequest for one door through the holder's service and
 * passes the FavoriteResponseModel, error status or exception to a LoadListener. It follows the
 * same order as MeldaNiaAddJob: read the stored token, build the call, await the ApiResult, then
 * launch one callback on mainScope.
 */
package app.meldania

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.favorites.model.MeldaNiaRequest
import app.favorites.model.FavoriteResponseModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class MeldaNiaSyncJob(
    private val controller: ServiceHolder,
    private val doorId: String,
    private val request: MeldaNiaRequest,
    private val callback: LoadListener<FavoriteResponseModel>,
) {
    suspend operator fun invoke() {

        val service = controller.service

        val token =
            CryptoPreferenceManager.sharedPreferences.getString("user_token", "")

        // Kreiraj ApiCall PRE suspend poziva
        val apiCall = service.updateMeldaNia(
            token!!,
            doorId,
            request,
        )
        val result = ApiCallHelper.awaitResult(apiCall)

        // Each invocation fires exactly one listener method: onStatus gets an ErrorResult's error
        // and code, onError2 gets a Failure's throwable, and nothing is retried.
        when (result) {

            is ApiResult.Success -> {

                controller.mainScope.launch {
                    callback.onSuccess(result.data)
                }

            }

            is ApiResult.ErrorResult -> {

                controller.mainScope.launch {
                    callback.onStatus(
                        result.error, result.code
                    )
                }

            }

            is ApiResult.Failure -> {

                controller.mainScope.launch {
                    callback.onError2(result.throwable)
                }

            }

        }

    }
}
