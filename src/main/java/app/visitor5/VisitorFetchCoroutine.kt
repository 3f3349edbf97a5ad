/*
 * Fetches visitor details off the main thread for VisitorRequestContext and hands the outcome to a
 * LoadListener. run() reads the stored token, picks a path from the context, awaits the call, then
 * forwards success, status or failure on mainScope.
 */
package app.visitor5

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.visitor.model2.VisitorDetailModel
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

internal class VisitorFetchCoroutine(
    private val context: VisitorRequestContext,
    private val query: String,
    private val useVisitorsPath: Boolean,
    private val fromDate: String,
    private val toDate: String,
    private val archived: Boolean,
    private val callback: LoadListener<VisitorDetailModel>
) {
    suspend fun run() {
        // The token is read again on each run, so a token saved between requests is used; the !!
        // throws only if getString returns null.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
        val call = context.visitorDetailService.getVisitorDetail(
            token,
            query,
            if (useVisitorsPath) context.visitorsPath else context.mePath,
            fromDate,
            toDate,
            archived
        )
        // The listener is notified on the main dispatcher.
        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> context.mainScope.launch {
                callback.onSuccess(result.data)
            }
            is ApiResult.ErrorResult -> context.mainScope.launch {
                callback.onStatus(result.error, result.code)
            }
            is ApiResult.Failure -> context.mainScope.launch {
                callback.onError2(result.throwable)
            }
        }
    }
}
