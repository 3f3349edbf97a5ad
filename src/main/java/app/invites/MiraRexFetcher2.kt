/*
 * Fetches one page of upcoming visitors: fetch is started on the repository's background scope,
 * builds the request from the constructor values and the filter criteria, suspends in awaitResult
 * until the call completes, then hands the outcome to the listener. Sorting is fixed to
 * expected_at ascending, and mineOnly picks the repository's mePath instead of invitesPath.
 */
package app.invites

import app.api3.ApiResult
import app.api3.awaitResult
import app.filter.FilterCriteria
import app.prefs.CryptoPreferenceManager
import app.status.model.UpcomingVisitorResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

internal class MiraRexFetcher2(
    private val repository: InvitesRepository,
    private val query: String,
    private val mineOnly: Boolean,
    private val dateFrom: String,
    private val dateTo: String,
    private val status: String,
    private val cursor: String?,
    private val fallbackCursor: String?,
    private val filter: FilterCriteria,
    private val callback: LoadListener<UpcomingVisitorResponse>
) {
    suspend fun fetch() {
        // A non-null cursor fills the twelfth argument and leaves the ninth null; a null cursor
        // sends fallbackCursor there and filter.typeFilter instead. A null service result throws
        // before any listener is called.
        val call = repository.service.getMiraRex(
            CryptoPreferenceManager.sharedPreferences.getString("user_token","")!!,
            query,
            if (mineOnly) repository.mePath else repository.invitesPath,
            dateFrom,
            dateTo,
            status,
            "expected_at".lowercase(),
            "ASC",
            if (cursor == null) fallbackCursor else null,
            filter.tags,
            filter.deviceFilter,
            cursor ?: filter.typeFilter,
            filter.statusFilter,
            filter.dateFilter,
            filter.excludedTags
        )!!

        // Each result kind is sent to the listener through mainScope, so the listener runs on the
        // main dispatcher.
        when (val result = awaitResult(call)) {
            is ApiResult.Success -> repository.mainScope.launch {
                callback.onSuccess(result.data)
            }
            is ApiResult.ErrorResult -> repository.mainScope.launch {
                callback.onStatus(result.error, result.code)
            }
            is ApiResult.Failure -> repository.mainScope.launch {
                callback.onError2(result.throwable)
            }
        }
    }
}
