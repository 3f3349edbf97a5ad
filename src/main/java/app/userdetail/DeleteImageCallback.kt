/*
 * Receives the result of an image delete and turns it into view-model events. Every path clears
 * loadingEvent and sets messageEvent. Only a success that carries a customer_uuid also stores the
 * returned user detail and posts a successful DELETE_IMAGE status, and a 403 status also posts
 * forbiddenEvent.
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

class DeleteImageCallback(private val viewModel: UserDetailViewModel)  : LoadListener<UserDetailInfo> {
    /**
     * A thrown error posts no userDetailStatus, so observers of that event hear nothing.
     */
    override fun onError2(e: Throwable?) {
        viewModel.messageEvent.value = e?.localizedMessage
        viewModel.loadingEvent.value = false
        // Falls back to an empty message if building the stack trace throws.
        val message = try {
            Log.getStackTraceString(e)
        } catch (ex: Exception) {
            ""
        }
        Utilities.logWithTag("deleteImage : onException -> ", message, "UserDetailViewModel")
    }

    override fun onSuccess(value: UserDetailInfo?) {
        // Throws if the listener is handed null.
        value as UserDetailInfo
        if (!TextUtils.isEmpty(value.data.customer_uuid)) {
            viewModel.messageEvent.value = value.meta.message
            viewModel.userDetail.value = value
            viewModel.userDetailStatus.value = ConsumableValue(
                UserDetailsCallBackEvents(
                    value.data,
                    null,
                    true,
                    "",
                    true,
                    "DELETE_IMAGE"
                )
            )
        } else {
            viewModel.messageEvent.value = value.meta.message
        }
        viewModel.loadingEvent.value = false
    }

    override fun onStatus(error: ErrorResponseModel, code: Int) {
        viewModel.loadingEvent.value = false
        viewModel.messageEvent.value = error.message
        if (code == 403) {
            viewModel.forbiddenEvent.value = ConsumableValue(error.message)
        }
        try {
            // If building the detailed line throws, a shorter line without the code and message is
            // logged.
            BugfenderLogger.log("UserDetailViewModel", "deleteImage : onError: $code :${error.message}")
        } catch (e: Exception) {
            BugfenderLogger.log("UserDetailViewModel", "deleteImage : onError")
        }
    }

}
