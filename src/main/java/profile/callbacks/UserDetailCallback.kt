package profile.callbacks

import app.error.ErrorResponseModel
import app.prefs.CryptoPreferenceManager
import app.tasks.LiveDataUtils
import io.alsavel.core.utils.LoadListener
import io.alsavel.profile.viewModel.ProfileViewModel
import user.UserResponse

/**
 * The profile screen's load of v1/user/me. The user is stored first (the screen's avatar observer
 * reads the phone number from the stored detail), then its name, email and avatar reach the view
 * model. Errors become the screen's message.
 */
internal class UserDetailCallback(private val viewModel: ProfileViewModel) : LoadListener<UserResponse> {

    override fun onSuccess(data: UserResponse) {
        val user = data.user ?: return
        CryptoPreferenceManager.saveUserModel(user)
        viewModel.nameState.value = user.name
        viewModel.emailState.value = user.email
        LiveDataUtils.postValue(user.avatarUrl, viewModel.profileResult)
    }

    override fun onError2(throwable: Throwable?) {
        viewModel.messageEvent.value = throwable?.localizedMessage
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.messageEvent.value = errorResponse.message
    }
}
