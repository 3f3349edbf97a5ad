/*
 * Receives the result of a user-detail fetch and turns it into updates on a UserDetailViewModel.
 * Every outcome first clears loadingEvent. HTTP failures post the server message, and a 403 also
 * posts forbiddenEvent. Thrown errors, and responses without a name, publish a failed GETUSER
 * status. A load that has a name stores the user and publishes a successful status with the small
 * avatar URL. It then calls the listener if the constructor flags ask for it.
 */
package io.alsavel.admin.userDetail.viewModel

import android.text.TextUtils
import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.model.UserDetailInfo
import app.model.UserDetailsCallBackEvents
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import java.net.HttpURLConnection

class GetUserDetailCallback(
    private val viewModel: UserDetailViewModel,
    private val notifyUserLoaded: Boolean,
    private val notifyCompleted: Boolean
) : ResultCallback<UserDetailInfo> {

    companion object {
        private const val TAG = "UserDetailViewModel"
    }

    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.loadingEvent.value = false
        viewModel.messageEvent.value = errorResponse.message

        // Only 403 raises forbiddenEvent; other status codes just show the message.
        if (code == HttpURLConnection.HTTP_FORBIDDEN) {
            viewModel.forbiddenEvent.value = ConsumableValue(errorResponse.message)
        }

        // Logging is wrapped so that a failure while building or sending the detailed text still
        // sends a shorter fixed message.
        try {
            BugfenderLogger.logRemote(
                TAG,
                "start: getUserDetail : onError: ${code} :${errorResponse.message}"
            )
        } catch (e: Exception) {
            BugfenderLogger.logRemote(TAG, "start: getUserDetail : onError")
        }
    }

    override fun onError2(e: Throwable?) {
        viewModel.loadingEvent.value = false
        viewModel.messageEvent.value = e?.localizedMessage

        // A failed status with empty url and name lets observers treat an exception the same way
        // as an empty response.
        viewModel.userDetailStatus.value = ConsumableValue(
            UserDetailsCallBackEvents(
                userModel = null,
                url = "",
                cache = false,
                name = "",
                success = false,
                userCallBackType = "GETUSER"
            )
        )

        // If reading the stack trace throws, an empty string is logged instead, so logging never
        // breaks the error path.
        val exception = try {
            Log.getStackTraceString(e)
        } catch (exception: java.lang.Exception) {
            ""
        }
        Utilities.logWithTag("start: getUserDetail : onException -> ", exception, TAG)
    }

    override fun onSuccess(result: UserDetailInfo?) {
        val userInfo = result as UserDetailInfo
        viewModel.loadingEvent.value = false

        // A missing data object, or a null or empty name, counts as no customer information rather
        // than as a loaded user.
        if (!TextUtils.isEmpty(userInfo?.data?.name)) {
            viewModel.userDetail.value = userInfo
            viewModel.userDetailStatus.value = ConsumableValue(
                UserDetailsCallBackEvents(
                    userModel = null,
                    url = userInfo.data.getSmallAvatarUrl(),
                    cache = false,
                    name = userInfo.data.name,
                    success = true,
                    userCallBackType = "GETUSER"
                )
            )

            // notifyUserLoaded and notifyCompleted are independent, so both listener calls can run
            // for one response, in this order.
            if (notifyUserLoaded) {
                viewModel.listener?.onUserLoaded(userInfo.data)
            }

            if (notifyCompleted) {
                viewModel.listener?.onUserRefreshed()
            }
        } else {
            viewModel.messageEvent.value = "NoCustomerInformation"
            viewModel.userDetailStatus.value = ConsumableValue(
                UserDetailsCallBackEvents(
                    userModel = null,
                    url = "",
                    cache = false,
                    name = "",
                    success = false,
                    userCallBackType = "GETUSER"
                )
            )
        }
    }
}
