/*
 * Fetches a visitor's detail for one location through searchVisitors on the repository's
 * visitorAccessGroupService, then hands the outcome to a LoadListener. invoke suspends in the
 * caller's coroutine until ApiCallHelper.awaitResult yields an ApiResult. Each of Success,
 * ErrorResult and Failure then launches exactly one callback on repository.mainScope, and other
 * results produce none.
 */
package app.pages

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.visitor.model2.VisitorDetailModel
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class VisitorStringQuery(
    private val repository: VisitorRepository,
    private val customerUUID: String,
    private val visitorUUID: String,
    private val locationUUID: String,
    private val callback: LoadListener<VisitorDetailModel>
) {

    suspend operator fun invoke() {

        // The token is looked up on every call, and !! throws if getString returns null, so no
        // request is sent in that case.
        val call = repository.visitorAccessGroupService.searchVisitors(
            CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!,
            customerUUID,
            visitorUUID,
            locationUUID
        )

        // Results are delivered to the callback on the main thread
        when (val res = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> {
                repository.mainScope.launch {
                    callback.onSuccess(res.data)

                }
            }

            is ApiResult.ErrorResult -> {
                repository.mainScope.launch {
                    callback.onStatus(res.error, res.code)
                }
            }

            is ApiResult.Failure -> {
                repository.mainScope.launch {
                    callback.onError2(res.throwable)
                }
            }

            else -> Unit
        }
    }

}
