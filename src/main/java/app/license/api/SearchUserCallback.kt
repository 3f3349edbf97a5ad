/*
 * Applies a page-size based user search result to UserViewModel, with the caller's type string
 * choosing the target. A non-empty result updates pageSize and goes to usersBackup when type is
 * "1", otherwise to users. An empty result hands type, parsed as an Int, to showEmptyState. Thrown
 * failures and HTTP errors use 0 with the error text instead, and every path clears loading.
 */
package app.license.api

import android.util.Log
import app.adapters.Utilities
import app.api3.NetworkManager
import app.directory2.UserResponse
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

internal class SearchUserCallback(private val viewModel: UserViewModel, private val type: String) : LoadListener<UserResponse> {
    override fun onSuccess(data: UserResponse) {
        val responseBody = data as UserResponse
        with(viewModel) {
            val hasData = responseBody.data.isNotEmpty()
            if (hasData) {
                // pageSize is refreshed only when data is present, so an empty search keeps the
                // previous value.
                pageSize = responseBody.meta.pageSize
                emptyState.setValue(false)
                if (type == "1") {
                    usersBackup.setValue(responseBody.data)

                } else {
                    users.setValue(responseBody.data)


                }

            } else {
                // type must be numeric here: "1" becomes showEmptyState(1, null), while a
                // non-numeric string would throw NumberFormatException from toInt.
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

            Utilities.logWithTag("searchUserName : onException -> ", msg, TAG)

            showEmptyState(0, t?.localizedMessage)
            loading.setValue(false)
        }
    }

    override fun onStatus(response: ErrorResponseModel, responseCode: Int) {
        viewModel.apply {
            val msg = response.message
            showEmptyState(0, msg)
            // With no context of its own, the callback reaches the view model's context through
            // the apply receiver.
            NetworkManager.showHttpErrorToast(responseCode, context)
            if (responseCode == 403) {
                errorMessage.setValue(ConsumableValue(response.message))
            }
            loading.setValue(false)
            // On any exception from the detailed log line, a fixed line without code or message is
            // sent instead.
            try {
                val msg = "searchUserName : onError: $responseCode :${response.message}"
                BugfenderLogger.logRemote(TAG,msg)
            } catch (e: Exception) {
                BugfenderLogger.logRemote(TAG, "searchUserName : onError")
            }
        }
    }
}
