/*
 * Fetches active and pending-activation pin cards for one pin id and hands the outcome to a
 * LoadListener. The call suspends until the service answers. Each of the three ApiResult cases is
 * then relayed on the repository's main scope.
 */
package pinlist2

import app.api3.ApiResult
import app.api3.awaitResult
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.pins.model.PinListModel
import app.prefs.CryptoPreferenceManager

class FetchActivePinListJob(
    private val repository: PinListRepository,
    private val pinId: String?,
    private val callback: LoadListener<PinListModel>
) {
    suspend fun run() {
        // The token is read from encrypted preferences with an empty default. The other arguments
        // are fixed strings plus a status filter of ACTIVE and PENDING ACTIVATION.
        val responseResource = awaitResult(repository.pinListService.getUserLocationCards(
            CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!,
            pinId, "1", "1000", "PIN", listOf("ACTIVE", "PENDING ACTIVATION")
        ))

        // Callbacks run in launches on Dispatchers.Main, so they may update UI state; run returns
        // without waiting for them.
        when (responseResource) {
            is ApiResult.Success -> repository.mainScope.launch {
                callback.onSuccess(responseResource.data)
            }
            is ApiResult.ErrorResult -> repository.mainScope.launch {
                callback.onStatus(responseResource.error, responseResource.code)
            }
            is ApiResult.Failure -> repository.mainScope.launch {
                callback.onError2(responseResource.throwable)
            }
        }
    }
}
