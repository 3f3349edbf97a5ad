/*
 * Posts an edited AddVisitorRequest for one visitor through addVisitorService, along with the
 * owner's inviteKey and the stored user_token, and reports the ApiResult to a LoadListener; run
 * suspends until the result arrives.
 */
package app.visitor2

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.prefs.CryptoPreferenceManager
import app.visitor.multiday.AddVisitorRequest
import app.visitor.multiday.AddVisitorResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class EditVisitorTask(
    private val owner: InviteRepository,
    private val visitorId: String,
    private val request: AddVisitorRequest,
    private val callback: LoadListener<AddVisitorResponse>
) {
    suspend fun run() {
        val result = ApiCallHelper.awaitResult(
            owner.addVisitorService.postVisitorRoute(
                CryptoPreferenceManager.sharedPreferences.getString("user_token","")!!,
                visitorId,
                owner.inviteKey,
                request
            )
        )
        // ErrorResult passes its error and code to onStatus, while Failure passes only the
        // throwable to onError2; each is delivered in a coroutine launched on the owner's
        // mainScope.
        when (result) {
            is ApiResult.Success -> owner.mainScope.launch {
                callback.onSuccess(result.data)
            }
            is ApiResult.ErrorResult -> owner.mainScope.launch {
                callback.onStatus(result.error, result.code)
            }
            is ApiResult.Failure -> owner.mainScope.launch {
                callback.onError2(result.throwable)
            }
        }
    }
}
