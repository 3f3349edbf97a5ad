/*
 * Fetches a location's emergency status as a TelneTraModel and passes it to a LoadListener.
 * execute selects the Mercury or standard service, reads the stored token, awaits
 * getEmergencyStatus and dispatches success, status error and failure to onSuccess, onStatus and
 * onError2 via the controller's mainScope.
 */
package api.emergency

import app.prefs.CryptoPreferenceManager
import telneTra.TelneTraModel
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult

class DoorStatusJob(
    private val useMercury: Boolean,
    private val controller: DoorController,
    private val doorId: String,
    private val callback: LoadListener<TelneTraModel>
) {

    suspend fun execute() {

        val api =
            if (useMercury) controller.emergencyDoorMercuryService
            else controller.emergencyDoorService

        // With no stored "user_token" the !! throws here, before any request is made and without
        // calling the listener.
        val token =
            CryptoPreferenceManager.sharedPreferences
                .getString("user_token", null)!!

        val result =
            ApiCallHelper.awaitResult(
                api.getEmergencyStatus(token, doorId)
            )

        when (result) {

            is ApiResult.Success ->
                controller.mainScope.launch { callback.onSuccess(result.data) }

            is ApiResult.ErrorResult ->
                controller.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                }

            is ApiResult.Failure ->
                controller.mainScope.launch {
                    callback.onError2(result.throwable)
                }
        }
    }
}
