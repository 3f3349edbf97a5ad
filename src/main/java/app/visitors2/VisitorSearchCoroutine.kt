/*
 * Loads one page of visitor address-book entries. run reads the stored user token and picks the
 * route segment. It then awaits the list call, sorted ascending by the data source's sort key, and
 * forwards the result to the listener through the main scope.
 */
package app.visitors2

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.visitor.model.VisitorAddressBookResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

/**
 * Arguments are positional: the data source supplies customerUuid, allVisitors, locationUuid,
 * page, pageSize and search as query through cursor, in that order.
 */
class VisitorSearchCoroutine(
    private val dataSource: VisitorDataSource,
    private val query: String,
    private val mineOnly: Boolean,
    private val statusFilter: String,
    private val createdAfter: String,
    private val createdBefore: String,
    private val cursor: String?,
    private val callback: LoadListener<VisitorAddressBookResponse>
) {

    suspend fun run() {
        val token = CryptoPreferenceManager.sharedPreferences
            .getString("user_token", "")
        // true selects "visitors" and false selects "me/visitors"; the data source passes
        // allVisitors here.
        val queryPath = if (mineOnly) dataSource.visitorsPath else dataSource.mineVisitorsPath
        when (
            val result = ApiCallHelper.awaitResult(
                dataSource.visitorAddressBookService.getVisitorAddressLogs(
                    token!!,
                    query,
                    queryPath,
                    statusFilter,
                    createdAfter,
                    createdBefore,
                    "asc",
                    dataSource.sortKey,
                    cursor
                )
            )
        ) {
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
