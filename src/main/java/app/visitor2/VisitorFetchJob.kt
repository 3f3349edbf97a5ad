/*
 * Asks the visitor service to resend the QR code for the visitor with this id, authorised by the
 * stored user token, and reports the outcome to the listener.
 */
package app.visitor2

import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.visitor.multiday.AddVisitorResponse

class VisitorFetchJob(private val host: InviteRepository, private val id: String, private val listener: LoadListener<AddVisitorResponse>) {

    suspend fun exec() {
        val prefs = CryptoPreferenceManager.sharedPreferences
        val token = prefs.getString("user_token", "")!!

        // Each of the three result kinds goes to its own listener method, launched on the host's
        // main scope without waiting, so exec can return before the listener runs.
        when (val r = ApiCallHelper.awaitResult(host.addVisitorService.resendQrCode(token, id))) {
            is ApiResult.Success -> host.mainScope.launch { listener.onSuccess(r.data) }
            is ApiResult.ErrorResult -> host.mainScope.launch { listener.onStatus(r.error, r.code) }
            is ApiResult.Failure -> host.mainScope.launch { listener.onError2(r.throwable) }
        }
    }
}
