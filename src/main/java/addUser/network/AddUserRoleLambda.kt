/*
 * Sends an EditUserRequest for a name and email to the users service with the stored user token.
 * It then reports the returned UserDetailInfo, the error with its code, or the thrown failure to a
 * LoadListener on the view model's main scope.
 */
package addUser.network

import app.api3.ApiResult
import app.api3.awaitResult
import app.directory.EditUserRequest
import app.model.UserDetailInfo
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class AddUserRoleLambda(
    private val asAdmin: Boolean,
    private val viewModel: AddUserApi,
    private val name: String,
    private val email: String,
    private val role: EditUserRequest,
    private val callback: LoadListener<in UserDetailInfo>
) {
    suspend fun invoke() {
        // asAdmin picks the endpoint: false calls updateUserV1 and true calls updateUserV2, each
        // with the same token, name, email and role.
        awaitResult((if(!asAdmin) viewModel.usersService.value.updateUserV1(CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!, name, email, role)
            else viewModel.usersService.value.updateUserV2(CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!, name, email, role))).let { result ->
            if(result is ApiResult.Success) viewModel.mainScope.launch { callback.onSuccess(result.data) }
            else if(result is ApiResult.ErrorResult) viewModel.mainScope.launch { callback.onStatus(result.error, result.code) }
            else if(result is ApiResult.Failure) viewModel.mainScope.launch { callback.onError2(result.throwable) }
        }
    }
}
