/*
 * Runs one restricted-access check for a VisitorDataSource. run reads the stored user token,
 * awaits the service's verify call and hands the outcome to the listener through the data source's
 * main scope. Each ApiResult case maps to exactly one listener method: data, error with code, or
 * throwable.
 */
package app.visitors2

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.status.model.RestrictedUserStatusResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

/**
 * The data source passes customerUuid as query and locationUuid as cursor, in that order.
 */
class VisitorFetchCoroutine(
    private val dataSource: VisitorDataSource,
    private val query: String,
    private val cursor: String,
    private val callback: LoadListener<RestrictedUserStatusResponse>
) {

    suspend fun run() {
        val token = CryptoPreferenceManager.sharedPreferences
            .getString("user_token", "")
        when (val result = ApiCallHelper.awaitResult(dataSource.visitorAddressBookService.verifyRestrictedAccessGroups(token!!, query, cursor))) {
            is ApiResult.Success -> {
                dataSource.mainScope.launch { callback.onSuccess(result.data) }
            }
            is ApiResult.ErrorResult -> {
                dataSource.mainScope.launch { callback.onStatus(result.error, result.code) }
            }
            is ApiResult.Failure -> {
                dataSource.mainScope.launch { callback.onError2(result.throwable) }
            }
        }
    }

}
