/*
 * Sends a deny-invite request for one visitor and reports the outcome to a LoadListener. fetch()
 * reads the stored user token and suspends in ApiCallHelper.awaitResult on the repository's
 * service call. It then sends each of the three ApiResult cases to its own listener method.
 */
package app.invites

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.status.model.ChangedStatusResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class MiraRexFetch(
    private val source: InvitesRepository,
    private val visitorId: String,
    private val callback: LoadListener<ChangedStatusResponse>,
)  {
    suspend fun fetch() {

        val userToken: String =
            CryptoPreferenceManager.sharedPreferences.getString( "user_token", "" )!!
        when (val result = ApiCallHelper.awaitResult(
            call = source.service.denyInvite(
                userToken,
                visitorId
            )
        )) {
            is ApiResult.ErrorResult -> {
                // The listener is called through a launch on the repository's mainScope, so
                // fetch() may return before the callback runs.
                source.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                }
            }
            is ApiResult.Failure -> {
                source.mainScope.launch {
                    callback.onError2(result.throwable)
                }
            }
            is ApiResult.Success -> {
                source.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }
        }
    }
}
