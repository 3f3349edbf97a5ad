/*
 * Fetches a DepartmentListModel from the users service for a name and email, using the stored user
 * token. It then reports the success, the error with its code, or the thrown failure to a
 * LoadListener on the view model's main scope.
 */
package addUser.network

import app.api3.ApiResult
import app.api3.awaitResult
import app.directory.DepartmentListModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class AddUserLambda(
    private val viewModel: AddUserApi,
    private val name: String,
    private val email: String,
    private val callback: LoadListener<DepartmentListModel>
) {
    suspend fun invoke() {
        // Suspends until the call completes, then launches the matching callback on mainScope, so
        // listeners run there and invoke returns without waiting for them.
        awaitResult(viewModel.usersService.value.getDepartments(CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!, name, email)).let { result ->
            if(result is ApiResult.Success) viewModel.mainScope.launch { callback.onSuccess(result.data) }
            else if(result is ApiResult.ErrorResult) viewModel.mainScope.launch { callback.onStatus(result.error, result.code) }
            else if(result is ApiResult.Failure) viewModel.mainScope.launch { callback.onError2(result.throwable) }
        }
    }
}
