/*
 * Sends a visitor's access-group request through the repository's visitorAccessGroupService and
 * reports the outcome to a LoadListener. The constructor captures every input, and invoke suspends
 * in the caller's coroutine while ApiCallHelper.awaitResult waits for the call. It then launches
 * one callback on repository.mainScope for Success, ErrorResult or Failure; any other result
 * reaches no callback.
 */
package app.pages

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.visitor.model2.VisitorAccessGroupRequest
import app.visitor.model2.VisitorDetailModel
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class VisitorEntityQuery(
    private val repository: VisitorRepository,
    private val customerUUID: String,
    private val visitorUUID: String,
    private val request: VisitorAccessGroupRequest,
    private val callback: LoadListener<VisitorDetailModel>
) {

    suspend operator fun invoke() {

        // The user token is read again on each invocation, and the !! makes a null from getString
        // throw before any call is built.
        val call = repository.visitorAccessGroupService.searchVisitorsByAccessGroup(
            CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!,
            customerUUID,
            visitorUUID,
            request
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
