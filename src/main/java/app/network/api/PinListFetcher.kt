/*
 * Fetches custom attributes for a pair of string bounds using the stored user token and hands the
 * outcome to a load callback. fetch suspends until the service call has been resolved into an
 * ApiResult, then launches the matching callback method on the repository's main scope, so
 * listeners run on the main dispatcher whatever thread fetch itself ran on.
 */
package app.network.api

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.customattributes.CustomAttributesModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

class PinListFetcher(
    private val repository: PinListRepository,
    private val fromDate: String,
    private val toDate: String,
    private val callback: ResultCallback<CustomAttributesModel?>
) {
    suspend fun fetch() {
        // The token is read again on every fetch, so a token stored after this object was built is
        // still used.
        val token =
            CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // Arguments go to the service in the order token, first bound, second bound, and
        // awaitResult yields one of the ApiResult cases matched below.
        val result = ApiCallHelper.awaitResult(
            repository.service.fetchCustomAttributes(
                token,
                fromDate,
                toDate
            )
        )
        // The outcome is handed to the callback on the main scope
        when (result) {
            is ApiResult.Success -> {
                // The success payload may be null, which the callback's nullable type allows.
                repository.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }

            is ApiResult.ErrorResult -> {
                // A server-side error passes both the parsed error body and its status code.
                repository.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                }
            }

            is ApiResult.Failure -> {
                // A thrown failure goes to onError2 with the original throwable.
                repository.mainScope.launch {
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
