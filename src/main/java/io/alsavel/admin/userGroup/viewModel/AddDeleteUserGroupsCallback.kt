/*
 * Receives the outcome of adding or deleting user groups for a user and reflects it on a
 * UserGroupsOfUserViewModel. Every path sets isRequestPending to true and clears isLoading before
 * reporting. Failures post the message and call handleEmptyUserGroups with mode 0, and a 403 also
 * raises toastEvent. Success logs the operation, posts the server's meta message and then calls
 * the listener, the only path that calls onChanged.
 */
package io.alsavel.admin.userGroup.viewModel

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.error.StatusResponse
import app.log.BugfenderLogger
import io.alsavel.admin.userGroup.models.UserGroupOperationType
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import java.net.HttpURLConnection

class AddDeleteUserGroupsCallback(
    val model: UserGroupsOfUserViewModel,
    val operationType: UserGroupOperationType,
    val listener: UserGroupsOfUserViewModel.UserGroupsChangedListener
) : ResultCallback<Any?> {

    companion object {
        private const val TAG = "UserGroupOfUserViewModel"
    }

    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        model.isRequestPending = true
        model.isLoading.value = false
        model.messageEvent.value = errorResponse.message
        // Mode 0 means that with, say, two selected groups only the message changes; with none
        // selected, the empty state and the error are shown.
        model.handleEmptyUserGroups(0, errorResponse.message)

        if(code == HttpURLConnection.HTTP_FORBIDDEN){
            model.toastEvent.value = ConsumableValue(errorResponse.message)
        }

        try {
            BugfenderLogger.logRemote(
                TAG,
                "addDeleteUGsOfUser()-> onError -> operation Type : ${operationType.operation} " +
                        "|| error response code: $code || " +
                        "error response message: ${errorResponse.message}"
            )
        } catch (e: Exception) {
            // The fallback log carries the stack trace of the logging failure itself, or an empty
            // string if that cannot be read.
            BugfenderLogger.logRemote(
                TAG, "addDeleteUGsOfUser()-> onError_exception -> " +
                        "operation Type : ${operationType.operation} : " +
                        "exception:  -> ${try {
                            Log.getStackTraceString(e)
                        } catch (exception: java.lang.Exception) {
                            ""
                        }}"
            )
        }
    }

    override fun onError2(e: Throwable?) {
        model.isRequestPending = true
        model.isLoading.value = false

        val exception = try {
            Log.getStackTraceString(e)
        } catch (exception: java.lang.Exception) {
            ""
        }

        Utilities.logWithTag("addDeleteUGsOfUser() : onException -> ", exception, TAG)
        model.messageEvent.value = e?.localizedMessage
        model.handleEmptyUserGroups(0, e?.localizedMessage)
    }

    override fun onSuccess(result: Any?) {
        // The result is expected to be a StatusResponse, and its meta message is what the user
        // sees.
        val statusResponse = result as StatusResponse
        model.isRequestPending = true
        model.isLoading.value = false

        BugfenderLogger.log(
            TAG,
            "addDeleteUGsOfUser()-> Success -> operation Type : ${operationType.operation}"
        )

        model.messageEvent.value = statusResponse.meta.message
        listener.onChanged()
    }
}
