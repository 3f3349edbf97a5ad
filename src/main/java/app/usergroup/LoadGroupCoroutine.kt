/*
 * Fetches the groups assigned under the given filters and reports the outcome to a LoadListener.
 * load suspends on ApiCallHelper.awaitResult, then posts the result through
 * ServiceContext.mainScope, so the listener runs on the main dispatcher.
 */
package app.usergroup

import app.usergroup.model.GroupItem
import app.prefs.CryptoPreferenceManager
import app.usergroup.ServiceContext
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.ViewUtils
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult

/**
 * Coroutine class for fetching assigned groups.
 */
class LoadGroupCoroutine(
    private val context: ServiceContext,
    private val keyword: String,
    private val groupName: String,
    private val description: String,
    private val ownerId: String,
    private val limit: Int,
    private val callback: LoadListener<in GroupItem>

) {

    suspend fun load() {
        val userGroupService = context.userGroupService
        // The token is read from the "user_token" preference on every call, so a changed token
        // takes effect on the next load.
        val token = (CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!)
        // ownerId passes through ViewUtils.toRequestParam, and limit is sent as its decimal
        // string, so 20 becomes "20".
        val apiResult = ApiCallHelper.awaitResult(
            userGroupService.getAssignedUserGroups(
                token,
                keyword,
                groupName,
                description,
                ViewUtils.toRequestParam(ownerId),
                limit.toString()
            )
        )

        when (apiResult) {
            is ApiResult.Success -> {
                // launch returns at once, so load can finish before the listener is called; each
                // handled result reaches one listener method.
                context.mainScope.launch {
                    callback.onSuccess(apiResult.data)
                }
            }
            is ApiResult.ErrorResult -> {
                // error and code are handed to onStatus unchanged.
                context.mainScope.launch {
                    callback.onStatus(apiResult.error, apiResult.code)
                }
            }


            is ApiResult.Failure -> {
                // A Failure carries a throwable instead of a status, so it goes to onError2.
                context.mainScope.launch {
                    callback.onError2(apiResult.throwable)
                }
            }

        }
    }
}
