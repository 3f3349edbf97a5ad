/*
 * Runs one request against getMyVisitorLogs and reports it to a LoadListener in the same way as
 * PeltaLinFetch. It reads the token, builds the call from the constructor values, awaits the
 * result, then posts one callback to the repository's mainScope. The repository's
 * fetchVisitorLogsAllUser is the caller shown here.
 */
package app.peltalin

import android.text.TextUtils
import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.peltalin.filter.PeltaLinFilter
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import visitor2.PeltaLinResponse

/**
 * userId and startDate are non-null here, unlike in PeltaLinFetch.
 */
class PeltaLinSearch(
    private val repository: PeltaLinRepository,
    private val userId: String,
    private val startDate: String,
    private val pageNumber: String?,
    private val pageSize: String?,
    private val filter: PeltaLinFilter,
    private val searchText: String?,
    private val searchType: String?,
    private val callback: LoadListener<PeltaLinResponse>
) {
    /**
     * Suspends while awaiting the response, and returns after the callback has been launched but
     * before it runs.
     */
    suspend fun search() {
        // A missing token is passed on as null, and the call is still made.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)
        // This works like PeltaLinFetch but calls getMyVisitorLogs and takes no end date.
        // Sorting is fixed to sign_in_date descending, and blank filter options become null.
        val apiCall = repository.peltaLinService.getMyVisitorLogs(
            token,
            userId, startDate, "sign_in_date","desc",
            pageNumber, pageSize,
            if (TextUtils.isEmpty(filter.option1)) null else filter.option1,
            if (TextUtils.isEmpty(filter.option2)) null else filter.option2,
            if (TextUtils.isEmpty(filter.option3)) null else filter.option3,
            searchText,
            searchType,
            if (TextUtils.isEmpty(filter.option4)) null else filter.option4,
            if (TextUtils.isEmpty(filter.option5)) null else filter.option5
        )
        // ApiCallHelper.awaitResult gives back one of three ApiResult cases, and each maps to one
        // listener method.
        when (val result = ApiCallHelper.awaitResult(apiCall)) {
            is ApiResult.Success -> {
                repository.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }
            is ApiResult.ErrorResult -> {
                repository.mainScope.launch {
                    // error and code are handed over unchanged for the listener to interpret.
                    callback.onStatus(result.error, result.code)
                }
            }
            is ApiResult.Failure -> {
                repository.mainScope.launch {
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
