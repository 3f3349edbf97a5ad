/*
 * Sends an edit-visitor request with the stored user token, suspends until awaitResult yields one
 * of three outcomes, and relays that outcome to the callback from the main scope.
 */
package app.visitor3

import app.api3.ApiResult
import app.api3.awaitResult
import app.prefs.CryptoPreferenceManager
import app.visitor.model2.VisitorDetailModel
import app.visitor.request.EditVisitorDetailRequest
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch

class FetchEditVisitorLambda(
    private val scopes: EditVisitorRepository,
    private val userId: String,
    private val locationUUID: String,
    private val request: EditVisitorDetailRequest,
    private val callback: ResultCallback<VisitorDetailModel>
) {

    suspend fun execute() {
        // A missing token is sent as an empty string.
        val response = awaitResult(scopes.editVisitorService.fetchVisitor(
            CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!,
            userId,
            locationUUID,
            request
        ))
        // Each branch launches on mainScope, so the callback runs there while execute returns
        // without waiting for it.
        when (response) {
            is ApiResult.Success -> {
                scopes.mainScope.launch { callback.onSuccess(response.data) }
            }

            is ApiResult.ErrorResult -> {
                scopes.mainScope.launch { callback.onStatus(response.error, response.code) }
            }

            is ApiResult.Failure -> {
                scopes.mainScope.launch { callback.onError2(response.throwable) }
            }
        }
    }
}
