/*
 * Requests one numbered page of user groups that match a search term and category, and reports the
 * outcome to a LoadListener. load suspends on ApiCallHelper.awaitResult, then posts the result on
 * ServiceContext.mainScope, so the listener runs on the main dispatcher, possibly after load has
 * returned.
 */
package app.usergroup

import usergroup.AllUserGroupsResponse
import app.prefs.CryptoPreferenceManager
import app.usergroup.ServiceContext
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult

/**
 * Coroutine class for paged user group queries.
 */
class LoadPageCoroutine(
    private val context: ServiceContext,
    private val searchTerm: String,
    private val category: String,
    private val page: Int,
    private val pageSize: Int,
    private val callback: LoadListener<in AllUserGroupsResponse>
) {

    suspend fun load() {
        val userGroupService = context.userGroupService
        val token = (CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!)
        // page and pageSize are sent as decimal strings, so page 2 with pageSize 25 sends "2" and
        // "25".
        val apiResult = ApiCallHelper.awaitResult(
            userGroupService.searchUserGroups(
                token,
                searchTerm,
                category,
                page.toString(),
                pageSize.toString()
            )
        )

        // Success goes to onSuccess, ErrorResult to onStatus with its code, and Failure to
        // onError2, each launched separately.
        when (apiResult) {
            is ApiResult.Success -> {
                context.mainScope.launch {
                    callback.onSuccess(apiResult.data)
                }
            }
            is ApiResult.ErrorResult -> {
                context.mainScope.launch {
                    callback.onStatus(apiResult.error, apiResult.code)
                }
            }
            is ApiResult.Failure -> {

                context.mainScope.launch {
                    callback.onError2(apiResult.throwable)
                }
            }
        }
    }
}
