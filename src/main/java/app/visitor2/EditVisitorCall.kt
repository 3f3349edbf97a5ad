/*
 * Edits one visitor invite by reading the stored user token, sending it with the visitor id and
 * request through the repository's service, and suspending until the wrapped result arrives before
 * handing it to the callback.
 */
package app.visitor2

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.visitor.multiday.AddVisitorResponse
import io.alsavel.admin.visitorManagement.addVisitor.model.EditVisitorRequest
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

/**
 * Sends an edit request for a visitor invite and reports the outcome to [callback]
 * on the repository's main scope.
 */
class EditVisitorCall(
    private val repository: InviteRepository,
    private val visitorId: String,
    private val request: EditVisitorRequest,
    private val callback: ResultCallback<AddVisitorResponse>
) {

    suspend fun run() {
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val result = ApiCallHelper.awaitResult(
            repository.addVisitorService.editInvite(token, visitorId, request)
        )
        // The when covers all three ApiResult cases, and each one launches its own coroutine on
        // the main scope, so run returns without waiting for the callback to finish.
        when (result) {
            is ApiResult.Success -> repository.mainScope.launch { callback.onSuccess(result.data) }
            is ApiResult.ErrorResult -> repository.mainScope.launch { callback.onStatus(result.error, result.code) }
            is ApiResult.Failure -> repository.mainScope.launch { callback.onError2(result.throwable) }
        }
    }
}
