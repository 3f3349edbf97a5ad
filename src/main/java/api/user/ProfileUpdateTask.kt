package api.user

import app.prefs.CryptoPreferenceManager
import request.Credentials
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import user.UserResponse

/**
 * Update task: sends the request with the stored user token through
 * `ApiCallHelper.awaitResult` and delivers the result on the main scope.
 */
internal class ProfileUpdateTask(private val holder: ProfileScope, private val request: Credentials, private val callback: LoadListener<UserResponse>) {
    suspend fun update() {
        // With no stored token, !! throws NullPointerException before the request is built, and
        // the callback is never reached.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!
        val call = holder.profileService.updateUser(token, request)

        // Each result kind is posted to mainScope; update may return before the callback runs on
        // the main thread.
        when (val r = app.api3.ApiCallHelper.awaitResult(call)) {
            is app.api3.ApiResult.Success -> holder.mainScope.launch { callback.onSuccess(r.data) }
            is app.api3.ApiResult.ErrorResult -> holder.mainScope.launch { callback.onStatus(r.error, r.code) }
            is app.api3.ApiResult.Failure -> holder.mainScope.launch { callback.onError2(r.throwable) }
        }
    }
}
