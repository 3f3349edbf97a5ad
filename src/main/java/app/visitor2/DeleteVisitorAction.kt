/*
 * Sends an invite-status update for one visitor through the repository's service with the stored
 * user token. It awaits the call in the caller's coroutine, then reports the outcome to a callback
 * on the repository's main scope.
 */
package app.visitor2

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.visitor.multiday.AddVisitorResponse
import io.alsavel.admin.visitorManagement.addVisitor.model.DeleteVisitorRequest
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

class DeleteVisitorAction(
    private val repository: InviteRepository,
    private val visitorId: String,
    private val request: DeleteVisitorRequest,
    private val callback: ResultCallback<AddVisitorResponse>
) {
    suspend operator fun invoke() {
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val apiResult = ApiCallHelper.awaitResult(
            repository.addVisitorService.updateInviteStatus(token, visitorId, request)
        )

        // Error results pass their error and code, and failures pass the throwable; any other
        // result reaches no callback at all.
        when (apiResult) {
            is ApiResult.Success -> {
                // Launching rather than calling directly means invoke can return before the
                // callback runs.
                repository.mainScope.launch {
                    callback.onSuccess(apiResult.data)
                }
            }
            is ApiResult.ErrorResult -> {
                repository.mainScope.launch {
                    callback.onStatus(apiResult.error, apiResult.code)
                }
            }
            is ApiResult.Failure -> {
                repository.mainScope.launch {
                    callback.onError2(apiResult.throwable)
                }
            }

            else -> {}
        }
    }
}
