/*
 * Turns the outcome of the all-user-groups request into state on SelectUserGroupViewModel. Every
 * callback first clears isLoading. Error statuses and exceptions then publish their message to
 * searchEvent and show the empty state, while a non-empty success fills one of two group lists
 * chosen by mode.
 */
package app.usergroup.callback

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.userGroup.viewModel.SelectUserGroupViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import usergroup.AllUserGroupsResponse

class AllUserGroupsCallback(private val viewModel: SelectUserGroupViewModel,
                            private val mode : Int) : LoadListener<Any?> {

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        viewModel.isLoading.setValue(false)
        viewModel.searchEvent.setValue(errorResponse.message)
        viewModel.handleEmptyUserGroups(0, message = errorResponse.message)
        // Only a 403 also raises a one-shot toast; other statuses show only the search message and
        // the empty state.
        if (status == 403) {
            viewModel.toastEvent.setValue(ConsumableValue(errorResponse.message))
        }
        // If the detailed remote log throws, a shorter line without status and message is sent
        // instead.
        try {
            BugfenderLogger.logRemote("SelectUserGroupViewModel","getAllUserGroups : onError: $status :${errorResponse.message }")
        }
        catch (e : Exception){
            BugfenderLogger.logRemote("SelectUserGroupViewModel","getAllUserGroups : onError")
        }
    }

    override fun onError2(e: Throwable?) {
        viewModel.isLoading.setValue(false)
        val stackTraceString = try {
            Log.getStackTraceString(e)
        } catch (ex: Exception) {
            ""
        }
        Utilities.logWithTag("getAllUserGroups : onException -> ", stackTraceString, "SelectUserGroupViewModel")
        viewModel.searchEvent.setValue(e?.localizedMessage)
        viewModel.handleEmptyUserGroups(0, message = e?.localizedMessage)
    }

    override fun onSuccess(result: Any?) {
        // result must be an AllUserGroupsResponse; anything else, null included, throws here
        // before isLoading is cleared.
        val response = result as AllUserGroupsResponse
        viewModel.isLoading.setValue(false)
        if (response.groups.isNotEmpty()) {
            viewModel.pageSize = response.meta.pagination.rowCount
            viewModel.isEmptyState.setValue(false)
            // mode 1 fills userGroups; any other value, e.g. 2, fills availableGroups.
            if (mode == 1){
                viewModel.userGroups.setValue(response.groups)
            }else {
                viewModel.availableGroups.setValue(response.groups)
            }
        } else {
            viewModel.handleEmptyUserGroups(mode, null)
        }
    }


}
