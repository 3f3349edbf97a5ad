/*
 * Applies a cursor-paged user search result to UserViewModel. The cursor held when the request was
 * made decides whether a non-empty page goes to usersBackup or users. nextCursor and hasMore are
 * then saved for the next request. An empty page passes the caller's type, parsed as an Int, to
 * showEmptyState, whereas thrown failures and HTTP errors pass 0 with the error text. Each path
 * ends by clearing loading.
 */
package app.license.api

import android.util.Log
import app.adapters.Utilities
import app.api3.NetworkManager
import app.directory2.UserListResponse
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

internal class SearchUserPinCallback(private val viewModel: UserViewModel, private val type: String) : LoadListener<UserListResponse> {

    override fun onSuccess(data: UserListResponse) {
        val responseBody = data as UserListResponse
        with(viewModel) {
            val hasData = responseBody.data.isNotEmpty()
            if (hasData) {
                emptyState.setValue(false)
                // The cursor is read before nextCursor replaces it below, so the page is routed by
                // the cursor the request used: empty string to usersBackup, anything else to
                // users.
                if (startingAfterToken == "") {
                    usersBackup.setValue(responseBody.data)

                } else {
                    users.setValue(responseBody.data)


                }
                startingAfterToken = responseBody.meta.pagination.nextCursor
                hasMore = responseBody.meta.pagination.hasMore

            } else {
                // An empty page keeps the old cursor and hasMore and converts type, so "2" becomes
                // 2; a non-numeric type makes toInt throw.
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
            NetworkManager.showHttpErrorToast(responseCode, context)
            // A 403 additionally posts the message as a one-shot ConsumableValue on errorMessage.
            if (responseCode == 403) {
                errorMessage.setValue(ConsumableValue(response.message))
            }
            loading.setValue(false)
            // If the detailed line throws, a shorter line without code or message is logged in its
            // place.
            try {
                val msg = "searchUserName : onError: $responseCode :${response.message}"
                BugfenderLogger.logRemote(TAG,msg)
            } catch (e: java.lang.Exception) {
               BugfenderLogger.logRemote(TAG, "searchUserName : onError")
            }
        }
    }
}
