package app.users.fetch

import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.ViewUtils
import kotlinx.coroutines.launch
import app.model2.SessionState
import app.prefs.CryptoPreferenceManager
import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.directory2.UserListResponse

/**
 * Fetches the user list from the API, sorted by user name in ascending order.
 *
 * Reads the auth token from secure preferences, upper-cases the optional [role],
 * and dispatches the outcome to [callback] on the presenter's main scope.
 */
internal suspend fun fetchUserList(
    presenter: LicenseRepository,
    query: String,
    cursor: String,
    status: String,
    role: String?,
    sessionState: SessionState,
    callback: LoadListener<UserListResponse>
) {
    val api = presenter.userService.value
    // A missing token falls back to the default instead of throwing, so the request is still sent;
    // the !! only narrows the nullable return type.
    val authToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
    // Sorting is fixed to user name ascending; callers choose only the filters and the paging
    // cursor.
    val response = ApiCallHelper.awaitResult(api.getUsersV2(
        authToken,
        query,
        ViewUtils.orEmpty(cursor),
        status,
        "user_name",
        "ASC",
        ViewUtils.orEmpty(role?.uppercase()),
        ViewUtils.orEmpty(sessionState.title),
        ViewUtils.orEmpty(sessionState.code),
        sessionState.tags,
        sessionState.note
    ))
    // Every outcome is relaunched on the presenter's main scope, so the callback never runs inside
    // this suspend call.
    when (response) {
        is ApiResult.Success -> presenter.mainScope.launch {
            callback.onSuccess(response.data)
        }
        is ApiResult.ErrorResult -> presenter.mainScope.launch {
            callback.onStatus(response.error, response.code)
        }
        is ApiResult.Failure -> presenter.mainScope.launch {
            callback.onError2(response.throwable)
        }
    }
}
