/*
 * Sends the v2 create-user call, which carries user groups, through the same users service as the
 * v1 call and waits for its result. It then reports success, an error status with its code, or a
 * thrown failure to the listener on the owner's main-thread scope.
 */
package addUser.network

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.directory.AddUserRequestUserGroup
import app.model.UserDetailInfo
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

internal class AuthorizedUserCall(
    private val owner: AddUserApi,
    val email: String,
    val request: AddUserRequestUserGroup,
    val callback: LoadListener<in UserDetailInfo>
) {
    // Runs the request and reports the outcome to the listener on the main thread.
    suspend fun execute() {
        val service = owner.usersService.value
        val token: String = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val request = service.addUserV2(
            token,
            email,
            request
        )
        // Each branch only launches a coroutine and returns, so execute can finish before the
        // listener has been called.
        when (val apiResult = ApiCallHelper.awaitResult(request)) {
            is ApiResult.Success -> owner.mainScope.launch {
                callback.onSuccess(apiResult.data)
            }

            is ApiResult.ErrorResult -> owner.mainScope.launch {
                callback.onStatus(apiResult.error, apiResult.code)
            }

            is ApiResult.Failure -> owner.mainScope.launch {
                callback.onError2(apiResult.throwable)
            }
        }
    }
}
