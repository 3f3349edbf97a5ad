/*
 * Fetches one page of active users matching a keyword and group, then delivers the outcome to the
 * listener on the runner's main scope, with one callback per result kind.
 */
package app.userlist

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.directory2.UserResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class FetchUserListTask(private val runner: UserListRunner, private val keyword:String,
                        private val page:String, private val pageSize:String, private val groupId:String,
                        private val callback: LoadListener<UserResponse>) {

    suspend fun execute(){
        // A missing token falls back to an empty string, which is still sent with the request.
        val access_token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")

        // Sorting by user_name ascending and the ACTIVE filter are fixed; the call suspends until
        // a result arrives.
        val loadCategory = ApiCallHelper.awaitResult(runner.userListService.getUserList(access_token!!, keyword, page, pageSize, "user_name", "ASC", "ACTIVE", groupId))
        when(val result = loadCategory){
            is ApiResult.Success ->{
                runner.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }
            is ApiResult.ErrorResult ->{
                runner.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                }
            }
            is ApiResult.Failure ->{
                runner.mainScope.launch {
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
