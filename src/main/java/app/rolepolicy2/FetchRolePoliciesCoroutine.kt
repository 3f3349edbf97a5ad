/*
 * Runs one role search request and passes its outcome to a LoadListener on the repository's
 * main-thread scope. fetch reads the stored user token and calls the service with page and page
 * size as strings and a fixed sort on name, ascending. It then maps each ApiResult case to one
 * callback: data goes to onSuccess, error and code go to onStatus, and a throwable goes to
 * onError2.
 */
package app.rolepolicy2

import app.prefs.CryptoPreferenceManager
import app.rolepolicy.NorriRoResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult

class FetchRolePoliciesCoroutine(
    private val repository: CustomRoleRepository,
    private val searchQuery: String,
    private val page: Int,
    private val pageSize: Int,
    private val sortParameter: String?,
    private val callback: LoadListener<NorriRoResponse>,

    ) {

    suspend fun fetch() {
        val service = repository.policyService
        val authorization = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        when(val result = ApiCallHelper.awaitResult(
            service.searchCustomRoles(
                authorization,
                searchQuery,
                page.toString(),
                pageSize.toString(),
                "name",
                "ASC",
                sortParameter
            )
        )) {
            is ApiResult.Success -> {
                // fetch returns right after launching, without waiting for the callback to run.
                repository.mainScope.launch { callback.onSuccess(result.data) }
            }
            is ApiResult.ErrorResult -> {
                repository.mainScope.launch { callback.onStatus(result.error,result.code) }
            }
            is ApiResult.Failure -> {
                repository.mainScope.launch { callback.onError2(result.throwable) }
            }


        }
    }
}
