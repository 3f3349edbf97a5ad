/*
 * Holds the visitor-log service and the coroutine scopes that PeltaLinFetch and PeltaLinSearch
 * use, builds those request objects, and formats day-bound timestamps for date filters. Each
 * request object receives the repository, reads peltaLinService to make its call, and posts its
 * result through mainScope.
 */
package app.peltalin

import android.text.TextUtils
import app.peltalin.filter.PeltaLinFilter
import io.alsavel.core.utils.LoadListener
import visitor2.PeltaLinResponse
import io.alsavel.admin.activityLog.peltaLin.service.PeltaLinService
import io.alsavel.core.utils.DateUtils2.DateFormatter
import java.util.Calendar
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class PeltaLinRepository(
    val peltaLinService: PeltaLinService
) {
    /**
     * Parent of ioScope only. Cancelling it cancels coroutines launched in ioScope or
     * coroutineScope but not those in mainScope.
     */
    val job: CompletableJob = Job()
    /**
     * No dispatcher is given, so coroutines launched here run on Dispatchers.Default.
     */
    val ioScope: CoroutineScope = CoroutineScope(job)
    val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * Returns the same scope object as ioScope under another name.
     */
    val coroutineScope get() = ioScope

    // PeltaLinFetch and PeltaLinSearch take the service's arguments by position (customer, page,
    // limit, location, visitor, filter, check-in min/max).
    suspend fun fetchVisitorLogs(
        customerUuid: String?, limit: String, peltaLinFilter: PeltaLinFilter, locationUuid: String?,
        visitorUuid: String?, pageNumber: String, startDate: String?, endDate: String?,
        peltaLinCallback: LoadListener<PeltaLinResponse>
    ) = PeltaLinFetch(
        this, customerUuid, pageNumber, limit, locationUuid, visitorUuid, peltaLinFilter,
        startDate, endDate, peltaLinCallback
    ).fetch()

    /**
     * Builds a PeltaLinSearch from these arguments in the order written and suspends until its
     * search has launched the callback.
     */
    suspend fun fetchVisitorLogsAllUser(
        pageNumber: String, limit: String, peltaLinFilter: PeltaLinFilter, locationUuid: String?,
        visitorUuid: String?, startDate: String?, endDate: String?,
        peltaLinUserCallback: LoadListener<PeltaLinResponse>
    ) = PeltaLinSearch(
        this, pageNumber, limit, locationUuid, visitorUuid, peltaLinFilter, startDate, endDate,
        peltaLinUserCallback
    ).search()

    companion object {
        // Turns a "yyyy-MM-dd" date into the start (00:00) or end (23:59) of that day.
        fun formatDateBound(date: String?, start: Boolean): String? {
            // Null or "" returns null, so an absent date gives no bound.
            if (TextUtils.isEmpty(date)) return null

            val calendar = Calendar.getInstance()
            calendar.time = DateFormatter.parseDate(date, "yyyy-MM-dd")

            // Seconds are set to 59 for the end bound, but the output pattern stops at minutes, so
            // a day D comes out as "D 00:00" or "D 23:59".
            val hour = if (start) 0 else 23
            val minute = if (start) 0 else 59
            val second = if (start) 0 else 59
            DateFormatter.setTime(calendar, hour, minute, second, 0)

            return DateFormatter.formatDate(
                "yyyy-MM-dd HH:mm",
                calendar.time
            )
        }
    }
}
