/*
 * Sends a hold-door request for one door through either the Mercury or the regular emergency door
 * service, with the open or close action chosen by the flag, then reports the outcome to the
 * callback. The call is awaited once, and each of the three result kinds is handed to its own
 * callback method inside a coroutine on the controller's main scope.
 */
package api.emergency

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.error.StatusResponse
import io.alsavel.core.utils.LoadListener as ResultCallback
import kotlinx.coroutines.launch
import app.prefs.CryptoPreferenceManager

suspend fun FetchLogsCoroutine (isMercuryApi: Boolean,
                                          doorController: DoorController,
                                          doorId: String,
                                          shouldOpenDoor: Boolean,
                                          callback: ResultCallback<StatusResponse>) {
    val apiService = if (isMercuryApi) doorController.emergencyDoorMercuryService else doorController.emergencyDoorService
    // The `!!` throws if no user_token is stored, so nothing is sent without a token.
    val authToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!
    val action = if (shouldOpenDoor) doorController.openAction else doorController.closeAction

    val call = apiService.holdDoor(authToken, doorId, action)

    val result = ApiCallHelper.awaitResult(call) // Call it once and assign result
    when (result) {
        is ApiResult.Success -> doorController.mainScope.launch { callback.onSuccess(result.data) }
        is ApiResult.ErrorResult -> doorController.mainScope.launch { callback.onStatus(result.error, result.code) }
        is ApiResult.Failure -> doorController.mainScope.launch { callback.onError2(result.throwable) }
    }
}
