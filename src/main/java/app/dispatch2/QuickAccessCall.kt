/*
 * The call sends one door's quick-grant or quick-unlock mode change, authenticated with the stored
 * user token. The caller's coroutine suspends on the request, and each of the three result kinds
 * is then passed to the matching listener method on the main scope.
 */
package app.dispatch2

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.error.StatusResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.admin.adminDoor.doorList.service.DoorListService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class QuickAccessCall(
    private val doorListService: DoorListService,
    private val doorId: String,
    private val context: QuickAccessContext,
    private val quickUnlock: Boolean,
    private val callback: LoadListener<StatusResponse>
) {
    suspend fun run() {
        val prefs = CryptoPreferenceManager.sharedPreferences
        // If no token is stored, the !! throws NullPointerException before any request is made.
        val token = prefs.getString("user_token", null)!!
        // True selects "quick_unlock" and false selects "quick_grant".
        val mode = if (quickUnlock) "quick_unlock" else "quick_grant"

        // Each outcome is handed to the listener on the main scope.
        when (
            val result = ApiCallHelper.awaitResult(
                doorListService.updateDoorQuickGrant(token, doorId, mode)
            )
        ) {
            is ApiResult.Success -> {
                context.mainScope.launch { callback.onSuccess(result.data) }
            }
            is ApiResult.ErrorResult -> {
                // A server error result passes both the error body and the status code to
                // onStatus.
                context.mainScope.launch { callback.onStatus(result.error, result.code) }
            }
            is ApiResult.Failure -> {
                context.mainScope.launch { callback.onError2(result.throwable) }
            }
        }
    }
}
