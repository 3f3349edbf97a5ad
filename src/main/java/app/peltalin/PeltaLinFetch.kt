/*
 * Runs one visitor-log request and hands its outcome to a LoadListener. fetch reads the stored
 * token and passes it, with the constructor values, to the repository's peltaLinService. It then
 * waits in ApiCallHelper.awaitResult and posts exactly one of onSuccess, onStatus or onError2 to
 * the repository's mainScope.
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

class PeltaLinFetch(
    private val repository: PeltaLinRepository,
    private val userId: String?,
    private val startDate: String,
    private val endDate: String,
    private val pageNumber: String?,
    private val pageSize: String?,
    private val filter: PeltaLinFilter,
    private val searchText: String?,
    private val searchType: String?,
    private val callback: LoadListener<PeltaLinResponse>

) {
    /**
     * Call this from a coroutine. It returns once the callback has been launched, not after the
     * callback has run.
     */
    suspend fun fetch() {
        // With no stored token this is null, and the request is still made with it.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)
        // Option values that are null or "" go to the service as null.
        val apiCall = repository.peltaLinService.getVisitorLogs(
            token,
            userId,
            startDate,
            endDate,
            "sign_in_date",
            "desc",
            pageNumber,
            pageSize,
            if (TextUtils.isEmpty(filter.option1)) null else filter.option1,
            if (TextUtils.isEmpty(filter.option2)) null else filter.option2,
            if (TextUtils.isEmpty(filter.option3)) null else filter.option3,
            searchText,
            searchType,
            if (TextUtils.isEmpty(filter.option4)) null else filter.option4,
            if (TextUtils.isEmpty(filter.option5)) null else filter.option5
        )
        when (val result = ApiCallHelper.awaitResult(apiCall)) {
            is ApiResult.Success -> {
                // mainScope uses Dispatchers.Main, so every callback runs there whatever context
                // fetch ran in, and none is a child of repository.job.
                repository.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }
            is ApiResult.ErrorResult -> {
                repository.mainScope.launch {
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
