/*
 * Loads the invite metadata for one visitor and passes the result to a LoadListener. fetch() uses
 * the stored user token for the request and suspends until the repository's service call
 * completes. Each outcome is then delivered from the repository's mainScope.
 */
package app.invites

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.status.model.InvitationMetaStatusReponse as InvitationMetaStatusResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class VisitorHistoryFetch(
    private val source: InvitesRepository,
    private val visitorId: String,
    private val callback: LoadListener<InvitationMetaStatusResponse>,
)  {
    suspend fun fetch() {

        // When no token is stored, the empty-string default is used and the request is still sent.
        val userToken: String =
            CryptoPreferenceManager.sharedPreferences.getString( "user_token", "" )!!
        when (val result = ApiCallHelper.awaitResult(
            call = source.service.getInvitesMetadata(
                userToken,
                visitorId
            )
        )) {
            is ApiResult.ErrorResult -> {
                // ErrorResult gives onStatus both an error and a code, while Failure gives
                // onError2 only a throwable.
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
