/*
 * Fetches a customer's invitation status list and reports the outcome to a LoadListener. The user
 * token is read from shared preferences under "user_token" (empty string when absent) and sent
 * with the id held in token, which ServiceContainer fills with a customer UUID. The call is
 * awaited, and each of the three ApiResult outcomes is handed to one listener method.
 */
package app.auth

import app.api3.ApiResult
import app.api3.awaitResult
import app.filter.InvitationStatusResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class TokenRequestLambda(
    private val services: ServiceContainer,
    private val token: String,
    private val callback: LoadListener<InvitationStatusResponse>
) {
    /**
     * This runs inside ServiceContainer.scope, which sets no dispatcher, so the preference read
     * and the awaited network call run on Dispatchers.Default.
     */
    suspend operator fun invoke() {
        val userToken = CryptoPreferenceManager.sharedPreferences.getString(
            "user_token", ""
        )!!
        val call = services.upcomingFilterService.fetchInvitationStatus(
            userToken,
            token
        )
        when (val response = awaitResult(call)) {
            is ApiResult.Success -> {
                // Each branch hops to mainScope, so the listener always runs on the Main
                // dispatcher.
                services.mainScope.launch {
                    callback.onSuccess((response.data))
                }
            }

            is ApiResult.ErrorResult -> {
                services.mainScope.launch {
                    callback.onStatus(response.error, response.code)
                }
            }

            is ApiResult.Failure -> {
                services.mainScope.launch {
                    callback.onError2(response.throwable)
                }
            }
        }
    }
}
