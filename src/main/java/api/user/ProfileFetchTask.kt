package api.user

import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import user.UserResponse

/**
 * Fetch task: reads the stored user token, loads the profile through
 * `ApiCallHelper.awaitResult` and delivers the result to the callback on the
 * main scope.
 */
internal class ProfileFetchTask(private val holder: ProfileScope, private val callback: LoadListener<UserResponse>) {
    suspend fun fetch() {
        // !! throws NullPointerException when no token is stored, and the callback is then never
        // called.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!
        val call = holder.profileService.getUser(token)

        // Delivery is launched on mainScope so the callback runs on the main thread; launch does
        // not wait, so fetch can return first.
        when (val r = app.api3.ApiCallHelper.awaitResult(call)) {
            is app.api3.ApiResult.Success -> holder.mainScope.launch { callback.onSuccess(r.data) }
            is app.api3.ApiResult.ErrorResult -> holder.mainScope.launch { callback.onStatus(r.error, r.code) }
            is app.api3.ApiResult.Failure -> holder.mainScope.launch { callback.onError2(r.throwable) }
        }
    }
}
