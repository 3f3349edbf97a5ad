/*
 * Asks the service whether the current user's access is restricted for the given inviteId and
 * visitorId, suspending in awaitResult until the call completes. The outcome goes to the listener
 * on the repository's main scope as success, HTTP status or failure.
 */
package app.invites

import app.api3.ApiResult
import app.api3.awaitResult
import app.prefs.CryptoPreferenceManager
import app.status.model.RestrictedUserStatusResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

internal class VisitorInviteFetcher(
    private val repository: InvitesRepository,
    private val inviteId: String,
    private val visitorId: String,
    private val callback: LoadListener<RestrictedUserStatusResponse>
) {
    suspend fun fetch() {
        // The stored user token defaults to an empty string when absent.
        val call = repository.service.verifyRestrictedAccessGroups(
            CryptoPreferenceManager.sharedPreferences.getString("user_token","")!!,
            inviteId,
            visitorId
        )

        when (val result = awaitResult(call)) {
            is ApiResult.Success -> repository.mainScope.launch {
                callback.onSuccess(result.data)
            }
            is ApiResult.ErrorResult -> repository.mainScope.launch {
                callback.onStatus(result.error, result.code)
            }
            is ApiResult.Failure -> repository.mainScope.launch {
                callback.onError2(result.throwable)
            }
        }
    }
}
