/*
 * Fetches one page of users of a given item type that match a query, sorted ascending by
 * user_name, through the repository's user service. fetch must run inside a coroutine and suspends
 * until the call finishes, then hands the outcome to the callback on the repository's main scope.
 */
package app.users.fetch

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.directory2.UserResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class ItemListFetchTask (private val repository: LicenseRepository,
                         private val customerId : String,
                         private val itemType : String,
                         private val query: String,
                         private val pageToken: String,
                         private val callback: LoadListener<UserResponse>){

    suspend fun fetch() {
        val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token","")!!
        // Reading userService.value builds the service on first use, which also resets
        // NetworkManager's base URL and service class.
        val call = repository.userService.value.getUsers(userToken,customerId,itemType,query,"user_name","ASC",pageToken)
        val response = ApiCallHelper.awaitResult(call)
        // Each result is relayed in a new main-scope coroutine, so fetch returns without waiting
        // for the callback.
        when(response){
            is ApiResult.Success ->  repository.mainScope.launch{
                callback.onSuccess(response.data)
            }

            is ApiResult.ErrorResult ->  repository.mainScope.launch{
                callback.onStatus(response.error,response.code)
            }

            is ApiResult.Failure ->  repository.mainScope.launch{
                callback.onError2(response.throwable)
            }

        }
    }

}
