/*
 * Sends an approve-invite request with the stored user token and the query, then waits for the
 * result. It hands the outcome to the callback through the repository's main scope: the data on
 * success, the error and code on an error response, or the throwable on failure. fetch is a
 * suspend function, so it must run inside a coroutine, and each callback fires from a separately
 * launched job.
 */
package app.invites

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.status.model.ChangedStatusResponse
import io.alsavel.core.utils.LoadListener as ResponseCallback
import kotlinx.coroutines.launch

class MiraRexFetcher(private val repository: InvitesRepository,
                              private val query: String,
                              private val callback: ResponseCallback<ChangedStatusResponse>) {

    suspend fun fetch() {
        // With a non-null default, getString returns that default for a missing key, so the forced
        // unwrap only narrows the platform type.
        when (val result = ApiCallHelper.awaitResult(repository.service.approveInvite(
                CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!, query))) {
            is ApiResult.Success -> {
               repository.mainScope.launch {
                   callback.onSuccess(result.data)
               }
            }
            is ApiResult.ErrorResult -> {
                repository.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                }
            }
            is ApiResult.Failure -> {
                repository.mainScope.launch {
                    callback.onError2(result.throwable)
                }
            }
        }
    }

}
