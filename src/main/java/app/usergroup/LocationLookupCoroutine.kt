/*
 * Fetches unassigned user groups for a target within a location and tenant, suspending until the
 * call completes. It then reports the outcome to a LoadListener on the owner's main scope: the
 * GroupItem on success, the error and code on an error response, or the throwable on failure.
 */
package app.usergroup

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.usergroup.model.GroupItem
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.ViewUtils
import kotlinx.coroutines.launch

internal suspend fun locationLookupCoroutine(
    owner: ServiceContext,
    target: String,
    location: String, tenant: String,
    type: String,
    limit: Int,
    callback: LoadListener<in GroupItem>
) {
    // The token is read from preferences on every call rather than cached, and the !! throws if
    // getString returns null.
    val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
    // Only type is passed through ViewUtils.toRequestParam; limit goes as its decimal string, so 20
    // becomes "20".
    val call = owner.userGroupService.getUnassignedUserGroups(
        userToken,
        target, location, tenant,
        ViewUtils.toRequestParam(type), limit.toString()
    )
    when (val apiResult = ApiCallHelper.awaitResult(call)) {
        is ApiResult.Success -> {
            // launch returns at once, so this function can finish before the listener runs.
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
