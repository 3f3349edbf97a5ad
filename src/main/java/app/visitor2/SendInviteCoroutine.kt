/*
 * Checks a visitor against the block list through addVisitorService and waits for the result with
 * ApiCallHelper.awaitResult. It then hands the outcome to the listener on mainScope. The request
 * runs in the calling coroutine, but the callback runs on the main thread.
 */
package app.visitor2

import app.prefs.CryptoPreferenceManager
import io.alsavel.admin.visitorManagement.addVisitor.model.BlockedVisitorResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult

suspend fun InviteRepository.sendInviteCoroutine(
    visitorName: String,
    visitorPhone: String,
    visitorEmail: String,
    hostName: String,
    callback: LoadListener<BlockedVisitorResponse>
) {
    // The stored token is sent as the first argument of every check. A missing key yields the
    // non-null default, so the !! does not throw for an absent entry.
    val authToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
    val result = ApiCallHelper.awaitResult(
        addVisitorService.verifyBlockedVisitor(
            authToken,
            visitorName,
            visitorPhone,
            visitorEmail,
            hostName
        )
    )
    // Each outcome launches its own main-thread coroutine, and this function returns without
    // waiting for the callback. ErrorResult carries the server error model and a status code,
    // while Failure carries a thrown exception.
    when (result) {
        is ApiResult.Success -> mainScope.launch {
            callback.onSuccess(result.data)
        }

        is ApiResult.ErrorResult -> mainScope.launch {
            callback.onStatus(result.error, result.code)
        }

        is ApiResult.Failure -> mainScope.launch {
            callback.onError2(result.throwable)
        }
    }
}
