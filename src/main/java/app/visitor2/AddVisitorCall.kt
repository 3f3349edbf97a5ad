/*
 * Looks up invitation statuses for the query with the saved user token, suspends until
 * ApiCallHelper returns a result, then passes that result to the listener on the repository's main
 * scope.
 */
package app.visitor2

import app.filter.InvitationStatusResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult

class AddVisitorCall(val viewModel: InviteRepository, val query: String, val callback: LoadListener<InvitationStatusResponse>) {

    suspend fun execute() {
        // The token is read on each execute call, so a token saved after construction is used.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val call = viewModel.addVisitorService.getInviteStatuses(token, query)
        val result = ApiCallHelper.awaitResult(call)
        // Each result kind goes to one listener method: data to onSuccess, an error with its code
        // to onStatus, and a throwable to onError2.
        when (result) {
            is ApiResult.Success -> viewModel.mainScope.launch { callback.onSuccess(result.data) }
            is ApiResult.ErrorResult -> viewModel.mainScope.launch { callback.onStatus(result.error, result.code) }
            is ApiResult.Failure -> viewModel.mainScope.launch { callback.onError2(result.throwable) }
        }
    }
}
