/*
 * Fetches one page of access-log entries through the repository's mercuryAccessLogService and
 * reports the result to a callback on the main thread. fetch reads the stored user token and
 * passes the constructor values to getAccessLogs in order, along with fixed sorting arguments, an
 * optional event type and the optional filter fields. It waits for the call in the caller's
 * coroutine and then launches one callback in repository.mainScope, chosen by the kind of result.
 */
package accesslog

import accesslogfilter.AccessLogFilter
import android.text.TextUtils
import io.alsavel.admin.activityLog.accessLog.model.AccessLogResponse
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager

class MercuryAccessLogFetcher(
    private val repository: AccessLogRepository,
    private val accountId: String,
    private val startDate: String,
    private val endDate: String,
    private val userFilter: String,
    private val eventType: String?,
    private val filter: AccessLogFilter,
    private val callback: ResultCallback<AccessLogResponse>
) {
    suspend fun fetch() {
        // The token is null when none is stored; it is forwarded unchanged.
        val token = CryptoPreferenceManager.sharedPreferences.getString(
            "user_token",
            null
        )

        // Sorting is on "time" in "DESC" order, sent uppercase as written. eventType may be null.
        // Filter fields that are null or empty are sent as null.
        val apiCall = repository.mercuryAccessLogService.getAccessLogs(
            token,
            accountId,
            startDate,
            endDate,
            userFilter,
            "time",
            "DESC",
            eventType,
            if (TextUtils.isEmpty(filter.userName)) null else filter.userName,
            if (TextUtils.isEmpty(filter.startDate)) null else filter.startDate,
            if (TextUtils.isEmpty(filter.endDate)) null else filter.endDate,
            if (TextUtils.isEmpty(filter.location)) null else filter.location,
            if (TextUtils.isEmpty(filter.eventStartDate)) null else filter.eventStartDate,
            if (TextUtils.isEmpty(filter.eventEndDate)) null else filter.eventEndDate
        )

        // Suspends the calling coroutine until the call finishes; the callback then runs on the
        // main thread.
        when (val result = ApiCallHelper.awaitResult(apiCall)) {
            is ApiResult.Success -> repository.mainScope.launch {
                callback.onSuccess(result.data)
            }

            is ApiResult.ErrorResult -> repository.mainScope.launch {
                // A response that arrived but was not a success reports its error and code.
                callback.onStatus(result.error, result.code)
            }

            is ApiResult.Failure -> repository.mainScope.launch {
                // A failure with no response reports its throwable.
                callback.onError2(result.throwable)
            }
        }
    }
}
