/*
 * Requests one page of users through searchUsersV2 and reports the outcome to a LoadListener.
 * After the call completes, the matching listener method is launched on the repository's
 * mainScope.
 */
package app.users.fetch

import app.directory2.UserListResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.ViewUtils
import kotlinx.coroutines.launch
import app.api3.ApiResult
import app.api3.awaitResult

class UserPageFetchLambda(private val viewModel: LicenseRepository,
                          private val key:String, private val p: String, private val l: String, private val status: String,
                    private val callback: LoadListener<UserListResponse>) {
    suspend fun  run(){
        // A missing token falls back to an empty string, so the request is still sent.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // The page value goes through ViewUtils.toRequestParam, and results are always sorted by user
        // name ascending.
        val response = viewModel.userService.value.searchUsersV2(token, key, ViewUtils.toRequestParam(p), l, "user_name", "ASC", status)
        // Success passes the data to onSuccess, ErrorResult passes error and code to onStatus, and
        // Failure passes the throwable to onError2.
        when (val result = awaitResult(response)) {
            is ApiResult.Success -> {
                viewModel.mainScope.launch{ callback.onSuccess(result.data) }
            }
            is ApiResult.ErrorResult -> {
                viewModel.mainScope.launch { callback.onStatus(result.error, result.code) }
            }
            is ApiResult.Failure -> {
                viewModel.mainScope.launch { callback.onError2(result.throwable) }
            }
        }
    }//end run
}
