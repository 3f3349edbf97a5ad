/*
 * Fetches one page of property access events through the repository's accessLogService and reports
 * the outcome to a callback on the main thread. fetch reads the stored user token and passes the
 * constructor values to getPropertyEvents in order, along with fixed sorting and event-kind
 * arguments and the optional filter fields. It then waits for the call inside the caller's
 * coroutine and launches one callback in repository.mainScope, chosen by the kind of result.
 */
package accesslog

import accesslogfilter.AccessLogFilter
import android.text.TextUtils
import io.alsavel.admin.activityLog.accessLog.model.AccessLogResponse
import io.alsavel.core.utils.LoadListener as ResultCallback
import java.util.Locale
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager

class AccessLogFetcher(
    private val repository: AccessLogRepository,
    private val accountId: String,
    private val startDate: String?,
    private val endDate: String,
    private val userFilter: String,
    private val filter: AccessLogFilter,
    private val callback: ResultCallback<AccessLogResponse>
) {
    suspend fun fetch() {
        // getString returns null when no token is stored, and that null is passed on unchanged.
        val token = CryptoPreferenceManager.sharedPreferences.getString(
            "user_token",
            null
        )

        // Sorting is on "event_time" in "desc" order; Locale.ROOT keeps the lowercasing
        // independent of the device language. Each filter field that is null or empty is sent as
        // null.
        val apiCall = repository.accessLogService.getPropertyEvents(
            token,
            accountId,
            startDate,
            endDate,
            userFilter,
            "event_time",
            "DESC".lowercase(Locale.ROOT),
            "ACCESS",
            if (TextUtils.isEmpty(filter.userName)) null else filter.userName,
            if (TextUtils.isEmpty(filter.startDate)) null else filter.startDate,
            if (TextUtils.isEmpty(filter.endDate)) null else filter.endDate,
            if (TextUtils.isEmpty(filter.location)) null else filter.location,
            if (TextUtils.isEmpty(filter.eventStartDate)) null else filter.eventStartDate,
            if (TextUtils.isEmpty(filter.eventEndDate)) null else filter.eventEndDate
        )

        // This suspends the coroutine that called fetch; the callbacks below run in a separate
        // main-thread coroutine.
        when (val result = ApiCallHelper.awaitResult(apiCall)) {
            is ApiResult.Success -> repository.mainScope.launch {
                callback.onSuccess(result.data)
            }

            is ApiResult.ErrorResult -> repository.mainScope.launch {
                // A response that arrived but was not a success reports its error and code.
                callback.onStatus(result.error, result.code)
            }

            is ApiResult.Failure -> repository.mainScope.launch {
                // A call that failed without a response reports its throwable.
                callback.onError2(result.throwable)
            }
        }
    }
}
