/*
 * Sends the v1 create-user call through the owner's lazily built users service and waits for its
 * result. It then hands exactly one of three outcomes to the listener on the owner's main-thread
 * scope, so execute must run inside a coroutine.
 */
package addUser.network

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.directory.AddUserRequest
import app.model.UserDetailInfo
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

internal class AuthorizedAddUserCall(
    private val owner: AddUserApi,
    val email: String,
    val request: AddUserRequest,
    val callback: LoadListener<in UserDetailInfo>
) {
    // Runs the request and reports the outcome to the listener on the main thread.
    suspend fun execute() {
        val service = owner.usersService.value
        val token: String = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // The request argument here is still the constructor property, because the local of the
        // same name only comes into scope after this line.
        val request = service.addUser(
            token,
            email,
            request
        )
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
