/*
 * Sends an invite approval for one visitor through the owner's addVisitorService and reports the
 * ApiResult to a LoadListener; run suspends until the call's result arrives, then passes it on.
 */
package app.visitor2

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.status.model.ChangedStatusResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class AddVisitorTask(
    private val owner: InviteRepository,
    private val visitorId: String,
    private val callback: LoadListener<ChangedStatusResponse>
) {
    suspend fun run() {
        val result = ApiCallHelper.awaitResult(
            owner.addVisitorService.approveInvite(
                CryptoPreferenceManager.sharedPreferences.getString("user_token","")!!,
                visitorId
            )
        )
        // Each callback runs in a coroutine launched on the owner's mainScope, so run returns
        // without waiting for the listener to finish.
        when (result) {
            is ApiResult.Success -> owner.mainScope.launch {
                callback.onSuccess(result.data)
            }
            is ApiResult.ErrorResult -> owner.mainScope.launch {
                callback.onStatus(result.error, result.code)
            }
            is ApiResult.Failure -> owner.mainScope.launch {
                callback.onError2(result.throwable)
            }
        }
    }
}
