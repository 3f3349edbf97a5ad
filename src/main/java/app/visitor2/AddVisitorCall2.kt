/*
 * Fetches the check-in flows for one visitor over the network and passes the outcome to a
 * listener. `execute` must run inside a coroutine and suspends until the request finishes. It
 * reads the stored user token, sends it with the visitor's id, phone and optional name, and then
 * calls exactly one listener method, chosen by the kind of `ApiResult` returned.
 */
package app.visitor2

import app.api3.ApiResult
import app.api3.awaitResult
import app.prefs.CryptoPreferenceManager
import app.visitor.multiday.MultiDayResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class AddVisitorCall2(
    private val viewModel: InviteRepository,
    private val visitorId: String,
    private val visitorPhone: String,
    private val visitorName: String?,
    private val callback: LoadListener<MultiDayResponse>
) {

    suspend fun execute() {
        val service = viewModel.addVisitorService
        val visitorId = visitorId
        // If no token is stored, the empty default is sent; the `!!` throws only if `getString`
        // still yields null.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token","")!!
        // `visitorName` may be null and is passed to the service call unchanged.
        when (val result = awaitResult(service.getCheckInFlows(token,visitorId,visitorPhone,visitorName))) {
            is ApiResult.Success -> {
                // The callback is launched on the repository's `mainScope` rather than called
                // directly, so it runs in that scope's context, and `execute` returns without
                // waiting for it.
                viewModel.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }
            is ApiResult.ErrorResult -> {
                viewModel.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                }
            }
            is ApiResult.Failure -> {
                viewModel.mainScope.launch {
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
