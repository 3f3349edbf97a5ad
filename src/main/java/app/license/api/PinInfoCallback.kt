/*
 * Applies a cursor-paged user list response to UserViewModel. A non-empty page goes to usersBackup
 * or users depending on the cursor held when the request was made. The page then stores nextCursor
 * and hasMore for the following call. An empty page, a thrown failure or an HTTP error shows the
 * empty state, and each path ends by clearing loading.
 */
package app.license.api

import android.content.Context
import android.util.Log
import app.adapters.Utilities
import app.api3.NetworkManager
import app.directory2.UserListResponse
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

internal class PinInfoCallback(private val viewModel: UserViewModel, private val context: Context) : LoadListener<UserListResponse> {
    override fun onSuccess(data: UserListResponse) {
        val responseBody = data as UserListResponse
        with(viewModel) {
            val hasData = responseBody.data.isNotEmpty()
            if (hasData) {
                emptyState.setValue(false)
                // startingAfterToken is read before it is overwritten below, so routing follows
                // the cursor this request used; while it is the empty string the page lands in
                // usersBackup, afterwards in users.
                if (startingAfterToken == "") {
                    usersBackup.setValue(responseBody.data)

                } else {
                    users.setValue(responseBody.data)


                }
                // The cursor and hasMore change only for a non-empty page; an empty page leaves
                // both as they were for a retry.
                startingAfterToken = responseBody.meta.pagination.nextCursor
                hasMore = responseBody.meta.pagination.hasMore
            } else {
                showEmptyState(0, null)

            }
            loading.setValue(false)
        }
    }

    override fun onError2(t: Throwable?) {
        viewModel.apply {
            // Log.getStackTraceString gives an empty string for a null throwable, and the catch
            // supplies the same fallback if the call itself throws.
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
            // The qualified receiver picks this callback's own context, because a bare context
            // inside apply would resolve to the view model's member first.
            NetworkManager.showHttpErrorToast(responseCode, this@PinInfoCallback.context)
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
