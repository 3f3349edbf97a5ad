/*
 * Applies the unassigned-user-groups response to SelectUserGroupViewModel. Each callback first
 * sets isLoading to false. Server errors and exceptions publish their message through searchEvent
 * and call handleEmptyUserGroups with 0. A non-empty success picks its target list by whether
 * searchText is empty rather than by mode, which is used only when the page is empty.
 */
package app.usergroup.callback

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.userGroup.viewModel.SelectUserGroupViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import app.usergroup.model.GroupItem

class UnassignedUserGroupsCallback (private val viewModel: SelectUserGroupViewModel,
                            private val mode : Int) : LoadListener<Any?> {

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        viewModel.isLoading.setValue(false)
        viewModel.searchEvent.setValue(errorResponse.message)
        viewModel.handleEmptyUserGroups(0, message = errorResponse.message)

        // A 403 additionally queues a ConsumableValue toast so the message is shown once.
        if (status == 403) {
            viewModel.toastEvent.setValue(ConsumableValue(errorResponse.message))
        }
        try { BugfenderLogger.logRemote("SelectUserGroupViewModel","getUnAssignedUserGroups : onError: $status :${errorResponse.message }")
            }
        catch (e : Exception){
            BugfenderLogger.logRemote("SelectUserGroupViewModel","getUnAssignedUserGroups : onError")
        }
    }

    override fun onError2(e: Throwable?) {
        viewModel.isLoading.setValue(false)
        // A failure while formatting the stack trace is swallowed and an empty string is logged,
        // so the view-model updates below still run.
        val stackTraceString = try {
            Log.getStackTraceString(e)
        } catch (ex: Exception) {
            ""
        }
        Utilities.logWithTag("getUnAssignedUserGroups : onException -> ", stackTraceString, "SelectUserGroupViewModel")
        viewModel.searchEvent.setValue(e?.localizedMessage)
        viewModel.handleEmptyUserGroups(0, message = e?.localizedMessage)
    }

    override fun onSuccess(result: Any?) {
        // Expects a GroupItem; any other result type throws ClassCastException.
        val response = result as GroupItem
        viewModel.isLoading.setValue(false)
        if (response.groups.isNotEmpty()) {
            viewModel.isEmptyState.setValue(false)
            // An empty searchText fills userGroups; any non-empty text fills availableGroups.
            if (viewModel.searchText == ""){
                viewModel.userGroups.setValue(response.groups)
            }
            else {
                viewModel.availableGroups.setValue(response.groups)
            }
            viewModel.searchText = response.meta.pagination.order
            viewModel.isFirstLoad = response.meta.pagination.rowCount
        } else {
            viewModel.handleEmptyUserGroups(mode, null)
        }
    }


}
