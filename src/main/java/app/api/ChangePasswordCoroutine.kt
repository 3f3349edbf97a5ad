/*
 * Runs one password change: it reads the stored user token, awaits the service call through
 * awaitResult, and hands each of the three ApiResult outcomes to the listener by launching on the
 * holder's main-thread scope.
 */
package app.api

import app.api3.ApiResult
import app.api3.awaitResult
import app.error.StatusResponse
import app.prefs.CryptoPreferenceManager
import auth.password.PasswordChangeRequest
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class ChangePasswordCoroutine(
    private val holder: ChangePasswordScopes,
    private val request: PasswordChangeRequest,
    private val callback: LoadListener<StatusResponse>,
) {
    suspend fun run() {
        // The !! makes run throw NullPointerException when no "user_token" entry is stored, before
        // any request is sent.
        val authToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!
        when (val response = awaitResult(holder.changePasswordService.changePassword(
            authToken, request
        ))) {

            is ApiResult.Success -> {
                // Each branch posts the listener call to mainScope, so it runs on
                // Dispatchers.Main; run returns without waiting for it.
                holder.mainScope.launch {
                    callback.onSuccess(response.data)
                }
            }

            is ApiResult.ErrorResult -> {
                holder.mainScope.launch {
                    callback.onStatus(response.error, response.code)
                }
            }

            is ApiResult.Failure -> {
                holder.mainScope.launch {
                    callback.onError2(response.throwable)
                }
            }
        }
    }
}
