/*
 * Asks the visitor service to resend the invite for the visitor with this id, using the user token
 * read from preferences, then hands the outcome to the listener.
 */
package app.visitor2

import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.visitor.multiday.AddVisitorResponse

class VisitorSubmitJob(private val host: InviteRepository, private val id: String, private val listener: LoadListener<AddVisitorResponse>) {

    suspend fun exec() {
        val prefs = CryptoPreferenceManager.sharedPreferences
        val token = prefs.getString("user_token", "")!!

        // The network result is awaited in the calling coroutine, while the listener callbacks are
        // launched on the host's main scope, so exec does not wait for them to finish.
        when (val r = ApiCallHelper.awaitResult(host.addVisitorService.resendInvite(token, id))) {
            is ApiResult.Success -> host.mainScope.launch { listener.onSuccess(r.data) }
            is ApiResult.ErrorResult -> host.mainScope.launch { listener.onStatus(r.error, r.code) }
            is ApiResult.Failure -> host.mainScope.launch { listener.onError2(r.throwable) }
        }
    }
}
