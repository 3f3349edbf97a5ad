package profile.callbacks

import android.content.Context
import app.error.ErrorResponseModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.R
import io.alsavel.core.utils.LoadListener
import io.alsavel.profile.viewModel.ProfileViewModel
import request.Credentials
import user.UserResponse

/**
 * The profile screen's save (PUT v1/user/me). Every outcome hides the progress shown before the
 * request. On success the stored user takes the sent name, email and phone number and the screen
 * says so; errors become the screen's message.
 */
internal class ProfileUpdateCallback(
    private val context: Context,
    private val viewModel: ProfileViewModel,
    private val credentials: Credentials
) : LoadListener<UserResponse> {

    override fun onSuccess(data: UserResponse) {
        viewModel.navigator.dismissSafely()
        val user = CryptoPreferenceManager.userModel
        if (user != null) {
            user.name = credentials.name
            user.email = credentials.email
            user.mobilePhone = credentials.mobilePhone
            CryptoPreferenceManager.saveUserModel(user)
        }
        viewModel.messageEvent.value = context.getString(R.string.profile_updated)
    }

    override fun onError2(throwable: Throwable?) {
        viewModel.navigator.dismissSafely()
        viewModel.messageEvent.value = context.getString(R.string.failed_to_connect_server)
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.navigator.dismissSafely()
        viewModel.messageEvent.value = errorResponse.message
    }
}
