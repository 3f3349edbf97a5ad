/*
 * Posts an AddUserGroupsRequest for a location and tenant and suspends until the call completes.
 * It forwards the outcome to a LoadListener on the owner's main scope: a StatusResponse on
 * success, the error and code on an error response, or the throwable on failure.
 */
package app.usergroup

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.error.StatusResponse
import usergroup.AddUserGroupsRequest
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

internal suspend fun tenantLookupCoroutine(
    owner: ServiceContext,
    location: String, tenant: String,
    request: AddUserGroupsRequest,
    callback: LoadListener<in StatusResponse>
) {
    val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
    val call = owner.userGroupService.addUserGroupsToUser(
        userToken,
        location, tenant, request
    )
    // The request is awaited in the caller's coroutine; only the listener calls are moved to
    // mainScope.
    when (val apiResult = ApiCallHelper.awaitResult(call)) {
        is ApiResult.Success -> {
            owner.mainScope.launch {
                callback.onSuccess(apiResult.data)
            }
        }
        is ApiResult.ErrorResult -> {
            owner.mainScope.launch {
                callback.onStatus(apiResult.error, apiResult.code)
            }
        }
        is ApiResult.Failure -> {
            owner.mainScope.launch {
                callback.onError2(apiResult.throwable)
            }
        }
    }

}
