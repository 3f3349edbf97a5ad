/*
 * Receives the result of a user delete and reports it through view-model events. A thrown error
 * posts a failed DELETE status, and a success with a customer_uuid posts a successful one. A
 * success without a customer_uuid posts only its message. A status response clears loading and
 * shows the error, and a 403 also posts forbiddenEvent.
 */
package app.userdetail

import android.text.TextUtils
import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.model.UserDetailInfo
import app.model.UserDetailsCallBackEvents
import io.alsavel.admin.userDetail.viewModel.UserDetailViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class DeleteUserCallback(private val viewModel: UserDetailViewModel) : LoadListener<UserDetailInfo> {
    override fun onError2(e: Throwable?) {
        viewModel.messageEvent.value = e?.localizedMessage
        viewModel.loadingEvent.value = false
        val message = try {
            Log.getStackTraceString(e)
        } catch (ex: Exception) {
            ""
        }
        Utilities.logWithTag("delete : onException -> ", message, "UserDetailViewModel")
        // Observers of userDetailStatus get a failed DELETE event with no user data.
        viewModel.userDetailStatus.value = ConsumableValue(UserDetailsCallBackEvents(null, "", false, "", false, "DELETE"))
    }

    override fun onSuccess(value: UserDetailInfo?) {
        value as UserDetailInfo
        // Loading is cleared before the branch, so both outcomes end it.
        viewModel.loadingEvent.value = false
        if (!TextUtils.isEmpty(value.data.customer_uuid)) {
            viewModel.messageEvent.value = value.meta.message
            // Only the fifth argument differs from the error event, being true here; no user data
            // is passed.
            viewModel.userDetailStatus.value = ConsumableValue(UserDetailsCallBackEvents(null, "", false, "", true, "DELETE"))
        } else {
            viewModel.messageEvent.value = value.meta.message
        }
    }

    override fun onStatus(error: ErrorResponseModel, code: Int) {
        viewModel.loadingEvent.value = false
        viewModel.messageEvent.value = error.message
        if (code == 403) {
            viewModel.forbiddenEvent.value = ConsumableValue(error.message)
        }
        try {
            BugfenderLogger.log("UserDetailViewModel", "delete : onError: $code :${error.message}")
        } catch (e: Exception) {
            BugfenderLogger.log("UserDetailViewModel", "delete : onError")
        }
    }

}
