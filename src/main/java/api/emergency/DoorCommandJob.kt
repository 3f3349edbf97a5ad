/*
 * Sends one lockdown command for a location and reports the outcome through a LoadListener.
 * execute picks one of the controller's two services, reads the stored token, picks the "reset" or
 * "set" action, awaits the call and routes each ApiResult case to one callback.
 */
package api.emergency

import app.error.StatusResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult

class DoorCommandJob(
    private val useMercury: Boolean,
    private val controller: DoorController,
    private val doorId: String,
    private val useReset: Boolean,
    private val callback: LoadListener<StatusResponse>
) {

    suspend fun execute() {

        val api =
            if (useMercury) controller.emergencyDoorMercuryService
            else controller.emergencyDoorService

        val token =
            CryptoPreferenceManager.sharedPreferences
                .getString("user_token", null)!!

        // isChecked from setLockdown arrives as useReset, so a lockdown that is on gets "reset"
        // and one that is off gets "set".
        val action =
            if (useReset) controller.resetAction
            else controller.setAction

        val result =
            ApiCallHelper.awaitResult(
                api.lockdown(token, doorId, action)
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
