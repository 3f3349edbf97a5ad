/*
 * Receives the result of an avatar upload and turns it into view-model events. A success with a
 * customer_uuid stores the returned detail and posts a successful UPLOAD status carrying the data,
 * its small avatar URL and the customer_uuid. Any other success posts only the server message.
 * Every path clears loadingEvent, and a 403 status also posts forbiddenEvent.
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

class UploadImageCallback(private val viewModel: UserDetailViewModel) : LoadListener<UserDetailInfo> {
    /**
     * A thrown error posts no userDetailStatus, only the message and the end of loading.
     */
    override fun onError2(e: Throwable?) {
        viewModel.messageEvent.value = e?.localizedMessage
        viewModel.loadingEvent.value = false
        val message = try {
            Log.getStackTraceString(e)
        } catch (ex: Exception) {
            ""
        }
        Utilities.logWithTag("uploadImage : onException -> ", message, "UserDetailViewModel")
    }

    override fun onSuccess(value: UserDetailInfo?) {
        value as UserDetailInfo
        if (!TextUtils.isEmpty(value.data.customer_uuid)) {
            viewModel.messageEvent.value = value.meta.message
            // userDetail is updated first, so it already holds the new data when the UPLOAD status
            // is posted.
            viewModel.userDetail.value = value
            viewModel.userDetailStatus.value = ConsumableValue(
                UserDetailsCallBackEvents(
                    value.data,
                    value.data.getSmallAvatarUrl(),
                    true,
                    value.data.customer_uuid,
                    true,
                    "UPLOAD")
            )
        } else {
            viewModel.messageEvent.value = value.meta.message
        }
        // Runs after either branch, so loading ends on every success.
        viewModel.loadingEvent.value = false
    }

    override fun onStatus(error: ErrorResponseModel, code: Int) {
        viewModel.loadingEvent.value = false
        viewModel.messageEvent.value = error.message
        if (code == 403) {
            viewModel.forbiddenEvent.value = ConsumableValue(error.message)
        }
        try {
            BugfenderLogger.log("UserDetailViewModel", "uploadImage : onError: $code :${error.message}")
        } catch (e: Exception) {
            BugfenderLogger.log("UserDetailViewModel", "uploadImage : onError")
        }
    }

}
