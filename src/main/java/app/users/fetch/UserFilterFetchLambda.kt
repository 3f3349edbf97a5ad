/*
 * Requests a user list narrowed by the SessionState's title, code, tags, region and note, sorted
 * by user name ascending, and reports the outcome to a LoadListener. run awaits the call, then
 * launches the matching listener method on the repository's mainScope.
 */
package app.users.fetch

import app.directory2.UserResponse
import app.model2.SessionState
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiResult
import app.api3.awaitResult

class UserFilterFetchLambda(private val viewModel: LicenseRepository,
                            private val key:String, private val p: String, private val l: String, private val status: String?,
                            private val filter: SessionState,
                            private val callback: LoadListener<UserResponse>) {
    suspend fun  run(){
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        // A null status stays null; otherwise, for example, "active" is sent as "ACTIVE".
        val st = status?.uppercase()

        val response = viewModel.userService.value.getFilteredUsers(token, key, p, l,
            "user_name", "ASC", st, filter.title, filter.code, filter.tags, filter.region, filter.note)
        // Callbacks are launched, not awaited, so run can finish before the listener runs.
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
