/*
 * Sends the payload with the stored user token through the building location list client and waits
 * for the result. It then reports the result to the listener on the main thread. execute must be
 * called from a coroutine and suspends until the call completes.
 */
package app.location.fetch

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.model.UserDetailInfo
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class FetchLocationsTask(
    private val owner: ApiClients,
    private val payload: String,
    private val callback: LoadListener<UserDetailInfo>
) {
    suspend fun execute() {
        // The token is read again on each run, so a changed token is used.
        val call = owner.buildingLocationListService.value.cancelRequest(
            CryptoPreferenceManager.sharedPreferences.getString(
                "user_token",
                ""
            )!!,
            payload
        )
        // Each of the three outcomes maps to one listener method; launch returns at once, so
        // execute can finish before the callback runs.
        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> owner.mainScope.launch { callback.onSuccess(result.data) }
            is ApiResult.ErrorResult -> owner.mainScope.launch {
                // ErrorResult passes both its error and its code.
                callback.onStatus(result.error, result.code)
            }

            is ApiResult.Failure -> owner.mainScope.launch {
                callback.onError2(result.throwable)
            }
        }
    }
}
