/*
 * Applies a page-size based user list response to UserViewModel, steered by a type string and a
 * Context the caller supplies. A non-empty result refreshes pageSize and fills usersBackup or
 * users. An empty one passes type as an Int to showEmptyState. onError2 logs the stack trace
 * locally, while onStatus logs remotely, toasts the HTTP code and flags 403. loading is cleared on
 * every path.
 */
package app.license.api

import android.content.Context
import android.util.Log
import app.adapters.Utilities
import app.api3.NetworkManager
import app.directory2.UserResponse
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

internal class StartCallback(private val viewModel: UserViewModel, private val type: String, private val context: Context) : LoadListener<UserResponse> {
    override fun onSuccess(data: UserResponse) {
        val responseBody = data as UserResponse
        with(viewModel) {
            val hasData = responseBody.data.isNotEmpty()
            if (hasData) {
                pageSize = responseBody.meta.pageSize
                emptyState.setValue(false)
                // Only the exact string "1" selects usersBackup; "01" goes to users even though
                // showEmptyState would receive 1 for it.
                if (type == "1") {
                    usersBackup.setValue(responseBody.data)
                } else {
                    users.setValue(responseBody.data)
                }

            } else {
                // type must parse as an Int, otherwise toInt throws before loading is cleared.
                showEmptyState(type.toInt(), null)
            }
            loading.setValue(false)
        }
    }

    override fun onError2(t: Throwable?) {
        viewModel.apply {
            val msg = try {
                Log.getStackTraceString(t)
            } catch (ex: Exception) {
                ""
            }

            Utilities.logWithTag("start : onException -> ", msg, TAG)

            showEmptyState(0, t?.localizedMessage)

            loading.setValue(false)
        }
    }

    override fun onStatus(response: ErrorResponseModel, responseCode: Int) {
        viewModel.apply {
            val msg = response.message
            showEmptyState(0, msg)
            // The qualified receiver selects the Context passed to this callback rather than the
            // view model's member of the same name.
            NetworkManager.showHttpErrorToast(responseCode, this@StartCallback.context)
            if (responseCode == 403) {
                errorMessage.setValue(ConsumableValue(response.message))
            }
            loading.setValue(false)
            try {
                val msg = "start : onError: $responseCode :${response.message}"
                BugfenderLogger.logRemote(TAG,msg)
            } catch (e: Exception) {
                BugfenderLogger.logRemote(TAG,"start : onError")
            }
        }
    }
}
