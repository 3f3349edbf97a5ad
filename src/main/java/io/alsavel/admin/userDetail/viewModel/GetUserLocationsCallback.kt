/*
 * Handles the result of fetching a user's locations and merges it into a user detail that was
 * already loaded. Status and exception failures clear loadingEvent and post the message, and a 403
 * also raises forbiddenEvent. Unlike the detail callback, these failures publish no failed status.
 * On success, the location list is written into the UserDetailInfo passed in. That object is then
 * republished with a successful GETUSER status.
 */
package io.alsavel.admin.userDetail.viewModel

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.location.model.UserLocationListResponse
import app.log.BugfenderLogger
import app.model.UserDetailInfo
import app.model.UserDetailsCallBackEvents
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import java.net.HttpURLConnection

class GetUserLocationsCallback(
    private val viewModel: UserDetailViewModel,
    private val userDetail: UserDetailInfo,
    private val notifyListener: Boolean
) : ResultCallback<UserLocationListResponse> {

    companion object {
        private const val TAG = "UserDetailViewModel"
    }

    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.loadingEvent.value = false
        viewModel.messageEvent.value = errorResponse.message

        if (code == HttpURLConnection.HTTP_FORBIDDEN) {
            viewModel.forbiddenEvent.value = ConsumableValue(errorResponse.message)
        }
        try {
            BugfenderLogger.logRemote(
                TAG,
                "getUserLocationListAndUpdateUserDetail : onError: ${code} :${errorResponse.message}"
            )
        } catch (e: Exception) {
            BugfenderLogger.logRemote(TAG, "getUserLocationListAndUpdateUserDetail : onError")
        }
    }

    override fun onError2(e: Throwable?) {
        viewModel.loadingEvent.value = false
        val exception = try {
            Log.getStackTraceString(e)
        } catch (exception: java.lang.Exception) {
            ""
        }
        Utilities.logWithTag("getUserLocationListAndUpdateUserDetail : onException -> ", exception, TAG)
        viewModel.messageEvent.value = e?.localizedMessage
    }

    override fun onSuccess(result: UserLocationListResponse?) {
        val response = result as UserLocationListResponse
        viewModel.loadingEvent.value = false

        // This changes the object given to the constructor, so any other holder of that same
        // instance sees the new locations as well.
        userDetail.data.userLocations = response.getLocationList()
        // Setting the value again notifies observers even though the same instance is passed.
        viewModel.userDetail.value = userDetail

        viewModel.userDetailStatus.value = ConsumableValue(
            UserDetailsCallBackEvents(
                userModel = null,
                url = userDetail.data.getSmallAvatarUrl(),
                cache = false,
                name = userDetail.data.name,
                success = true,
                userCallBackType = "GETUSER"
            )
        )

        // Only onUserLoaded is called; this callback sends no refresh notification.
        if (notifyListener) {
            viewModel.listener?.onUserLoaded(userDetail.data)
        }
    }
}
