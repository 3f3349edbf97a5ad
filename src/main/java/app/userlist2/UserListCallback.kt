/*
 * Receives the outcome of a user-list load and writes it into UserListViewModel. Status errors and
 * thrown exceptions both log through Utilities.logWithTag and call refreshUsers with page 0 and a
 * failure message. A non-empty success publishes the data to users and clears isLoading. An empty
 * success calls refreshUsers again with this callback's page. Every path ends by setting
 * isRefreshing to false.
 */
package app.userlist2

import android.util.Log
import app.directory2.UserResponse
import app.error.ErrorResponseModel
import app.adapters.Utilities
import io.alsavel.admin.userList.viewModel.UserListViewModel
import io.alsavel.core.utils.LoadListener


/**
 * page is parsed only on an empty success, and a non-numeric value throws NumberFormatException
 * there.
 */
class UserListCallback(private val viewModel: UserListViewModel, private val page: String) : LoadListener<UserResponse> {

    override fun onStatus(errorResponseModel: ErrorResponseModel, i: Int) {
        val message = errorResponseModel.message
        // This resets to page 0 whatever page was being loaded.
        viewModel.refreshUsers(0, message)
        viewModel.isRefreshing.value = false
        try {
            Utilities.logWithTag("start : onError: $i :", errorResponseModel.message, viewModel.tag)
        } catch (e: Exception) {
            // This is the fallback log, without the message, if the detailed log call throws.
            Utilities.logWithTag("start : onError", "", viewModel.tag)
        }
    }

    override fun onError2(throwable: Throwable?) {
        var message: String?
        try {
            // The full stack trace goes only to the log. The view model gets just the localized
            // message.
            message = Log.getStackTraceString(throwable)
        } catch (e: Exception) {
            message = ""
        }

        Utilities.logWithTag("start : onException -> ", message, viewModel.tag)
        // A null throwable passes a null message.
        viewModel.refreshUsers(0, throwable?.getLocalizedMessage())
        viewModel.isRefreshing.value = false
    }

    override fun onSuccess(userResponse: UserResponse) {
        // True only when data holds at least one user.
        if (userResponse.data.isEmpty().not()) {
            viewModel.isLoading.value = false
            viewModel.users.value = userResponse.data
        } else {
            // Nothing returned: reload with the page this callback was created for
            viewModel.refreshUsers(page.toInt(), null)
        }
        // This runs after both branches, so the refresh indicator clears even when a reload was
        // started.
        viewModel.isRefreshing.value = false
    }
}
