/*
 * Sends a user-deletion request for one user and account, passing the token stored under
 * "user_token", and reports the outcome to a LoadListener. The request is awaited in the caller's
 * coroutine, and only the callback is launched in mainScope.
 */
package app.avatar

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.model.UserDetailInfo
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

internal suspend fun AvatarUpdater.saveUserDetail(
    forceRefresh: Boolean,
    userId: String,
    accountId: String,
    callback: LoadListener<UserDetailInfo>
) {
    val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
    // forceRefresh true selects deleteUserV2, false deleteUser, with identical arguments.
    val call = if (forceRefresh) {
        userService.deleteUserV2(token, userId, accountId)
    } else {
        userService.deleteUser(token, userId, accountId)
    }

    // Success, ErrorResult and Failure each reach a different callback method, launched in
    // mainScope.
    when (val result = ApiCallHelper.awaitResult(call)) {
        is ApiResult.Success -> mainScope.launch { callback.onSuccess(result.data) }
        is ApiResult.ErrorResult -> mainScope.launch { callback.onStatus(result.error, result.code) }
        is ApiResult.Failure -> mainScope.launch { callback.onError2(result.throwable) }
    }
}
