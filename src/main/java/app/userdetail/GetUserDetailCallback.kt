/*
 * Handles the response to a user detail fetch and chains the next request. A success with a
 * customer_uuid and a network hands the result to GetUserLocationsCallback through
 * fetchAccessOverview, passing on userId, accessToken and forceRefresh, so the flow carries on
 * there. Every other path ends here by clearing loadingEvent. An empty customer_uuid or a thrown
 * error also posts a failed GETUSER status. A status response posts its message, and a 403 also
 * posts forbiddenEvent.
 */
package app.userdetail

import android.text.TextUtils
import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.model.UserDetailInfo
import app.model.UserDetailsCallBackEvents
import application.MobileApplication
import io.alsavel.R
import io.alsavel.admin.userDetail.viewModel.GetUserLocationsCallback
import io.alsavel.admin.userDetail.viewModel.UserDetailViewModel
import io.alsavel.core.utils.AlsavelUtils as AppUtils
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

/**
 * userId and accessToken are used here only to start the locations request.
 */
class GetUserDetailCallback(
    private val viewModel: UserDetailViewModel,
    private val userId: String,
    private val accessToken: String,
    private val forceRefresh: Boolean
) : LoadListener<UserDetailInfo> {
    override fun onError2(e: Throwable?) {
        viewModel.loadingEvent.value = false
        // The message is null when no throwable was passed.
        viewModel.messageEvent.value = e?.localizedMessage
        viewModel.userDetailStatus.value =
            ConsumableValue(UserDetailsCallBackEvents(null, "", false, "", false, "GETUSER"))
        val message = try {
            // An empty string is logged if the stack trace cannot be built.
            Log.getStackTraceString(e)
        } catch (ex: Exception) {
            ""
        }
        Utilities.logWithTag("start: getUserDetail : onException -> ", message, "UserDetailViewModel")
    }

    override fun onSuccess(value: UserDetailInfo?) {
        // A null result makes this cast throw.
        value as UserDetailInfo
        if (!TextUtils.isEmpty(value.data.customer_uuid)) {
            // With a customerId and a network, the user's locations are fetched next and
            // loadingEvent is left as it is; this class clears it only offline, for an empty
            // customerId and in the error handlers.
            if (AppUtils.SystemUtils.isNetworkAvailable(MobileApplication.context)) {
                val listener = GetUserLocationsCallback(viewModel,value,forceRefresh)
                viewModel.accessOverViewRepository.fetchAccessOverview(userId, accessToken, listener)
            } else {
                viewModel.loadingEvent.value = false
                // Offline, no status event is sent; the user sees a snackbar with the
                // no-connection text instead.
                viewModel.snackbarCode.value = R.string.no_internet_connection_detail
            }
        } else {
            // An empty customerId clears loadingEvent and sends a failed GETUSER status.
            viewModel.loadingEvent.value = false
            viewModel.messageEvent.value = "NoCustomerInformation"
            viewModel.userDetailStatus.value = ConsumableValue(
                UserDetailsCallBackEvents(null, "", false, "", false, "GETUSER")
            )
        }
    }

    override fun onStatus(error: ErrorResponseModel, code: Int) {
        viewModel.loadingEvent.value = false
        viewModel.messageEvent.value = error.message
        if (code == 403) {
            viewModel.forbiddenEvent.value = ConsumableValue(error.message)
        }
        try {
            // The fallback line drops the code and message if formatting them throws.
            BugfenderLogger.log("UserDetailViewModel", "start: getUserDetail : onError: $code :${error.message}")
        } catch (e: Exception) {
            BugfenderLogger.log("UserDetailViewModel", "start: getUserDetail : onError")
        }
    }

}
