/*
 * Feeds the result of loading one user's groups into UserGroupsOfUserViewModel. All three
 * callbacks clear isLoading first. Error statuses and exceptions send their message through
 * messageEvent and fall back to the empty state with 0. A non-empty success writes userGroups or
 * selectedGroups, depending on whether searchText is empty. The constructor's mode reaches
 * handleEmptyUserGroups only when a successful response has no groups.
 */
package app.usergroup.callback

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.userGroup.viewModel.UserGroupsOfUserViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import app.usergroup.model.GroupItem

class UserGroupOfUserCallback (private val viewModel: UserGroupsOfUserViewModel,
                               private val mode : Int) : LoadListener<Any?> {

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        viewModel.isLoading.setValue(false)
        viewModel.messageEvent.setValue(errorResponse.message)
        viewModel.handleEmptyUserGroups(0, message = errorResponse.message)

        // Only status 403 raises the toast; the message still goes to messageEvent for every
        // status.
        if (status == 403) {
            viewModel.toastEvent.setValue(ConsumableValue(errorResponse.message))
        }
        try {
            BugfenderLogger.logRemote(
                "UserGroupOfUserViewModel",
                "getUserGroupListOfUser : onError: $status :${errorResponse.message }"
            )
        }
        catch (e : Exception){
            BugfenderLogger.logRemote("UserGroupOfUserViewModel","getUserGroupListOfUser : onError")
        }
    }

    override fun onError2(e: Throwable?) {
        viewModel.isLoading.setValue(false)
        // Falls back to an empty string if the throwable can't be rendered, so the view-model
        // updates below still run.
        val stackTraceString = try {
            Log.getStackTraceString(e)
        } catch (ex: Exception) {
            ""
        }
        Utilities.logWithTag("getUserGroupListOfUser : onException -> ", stackTraceString, "UserGroupOfUserViewModel")
        viewModel.messageEvent.setValue(e?.localizedMessage)
        viewModel.handleEmptyUserGroups(0, message = e?.localizedMessage)
    }

    override fun onSuccess(result: Any?) {
        // result must be a GroupItem; otherwise the cast throws before isLoading is reset.
        val response = result as GroupItem
        viewModel.isLoading.setValue(false)
        if (response.groups.isNotEmpty()) {
            viewModel.isEmptyState.setValue(false)
            if (viewModel.searchText == ""){
                viewModel.userGroups.setValue(response.groups)
            }
            else {
                viewModel.selectedGroups.setValue(response.groups)
            }
            viewModel.searchText = response.meta.pagination.order
            viewModel.hasSearched = response.meta.pagination.rowCount
        } else {
            viewModel.handleEmptyUserGroups(mode, null)
        }
    }


}
