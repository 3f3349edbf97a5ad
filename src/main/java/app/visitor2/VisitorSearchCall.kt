/*
 * Requests the user location and tenant data that match the query, using the saved user token,
 * then hands the awaited API result to the listener on the repository's main scope.
 */
package app.visitor2

import app.building.UserLocationTenantResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult

class VisitorSearchCall(val viewModel: InviteRepository, val query: String, val callback: LoadListener<UserLocationTenantResponse>) {

    suspend fun execute() {
        // The token is read fresh on each execute call rather than stored when the object is
        // built.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val locationCall = viewModel.userListService.getUserLocation(token, query)
        val result = ApiCallHelper.awaitResult(locationCall)
        // The listener is launched on mainScope instead of being called directly, so it runs in
        // that scope and not in the caller's coroutine context.
        when (result) {
            is ApiResult.Success -> viewModel.mainScope.launch { callback.onSuccess(result.data) }
            is ApiResult.ErrorResult -> viewModel.mainScope.launch { callback.onStatus(result.error, result.code) }
            is ApiResult.Failure -> viewModel.mainScope.launch { callback.onError2(result.throwable) }
        }
    }
}
