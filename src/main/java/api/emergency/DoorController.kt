/*
 * Groups the emergency door operations for a location behind two EmergencyApi services, one chosen
 * per call by useMercury. Status and lockdown requests go to DoorStatusJob and DoorCommandJob,
 * while hold-open does the same steps inline. All three deliver results by launching on mainScope,
 * so listeners run on the main dispatcher after the request returns.
 */
package api.emergency

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.error.StatusResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import telneTra.TelneTraModel

class DoorController(
    val emergencyDoorService: EmergencyApi,
    val emergencyDoorMercuryService: EmergencyApi
) {

    val job: CompletableJob = Job()
    val scope: CoroutineScope = CoroutineScope(job)
    /**
     * Callbacks are launched here rather than run in the calling coroutine, so a caller's suspend
     * call can return before the listener has been invoked.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)

    val setAction = "set"
    val resetAction = "reset"

    val openAction = "open"
    val closeAction = "close"

    /** The location's emergency status (hold-open and lockdown). */
    suspend fun fetchEmergencyDoors(useMercury: Boolean, locationUuid: String, callback: LoadListener<TelneTraModel>) {
        DoorStatusJob(useMercury, this, locationUuid, callback).execute()
    }

    /** Sets lockdown at the location, or resets it when it is on (isChecked). */
    suspend fun setLockdown(useMercury: Boolean, locationUuid: String, isChecked: Boolean, callback: LoadListener<StatusResponse>) {
        DoorCommandJob(useMercury, this, locationUuid, isChecked, callback).execute()
    }

    /** Holds the location's doors open, or closes them when hold-open is on (isChecked). */
    suspend fun setHoldOpen(useMercury: Boolean, locationUuid: String, isChecked: Boolean, callback: LoadListener<StatusResponse>) {
        val api = if (useMercury) emergencyDoorMercuryService else emergencyDoorService
        // Throws a NullPointerException when no "user_token" is stored, and then no callback
        // fires.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!
        // isChecked true means hold-open is on, so "close" is sent.
        val action = if (isChecked) closeAction else openAction
        when (val result = ApiCallHelper.awaitResult(api.holdDoor(token, locationUuid, action))) {
            is ApiResult.Success -> mainScope.launch { callback.onSuccess(result.data) }
            is ApiResult.ErrorResult -> mainScope.launch { callback.onStatus(result.error, result.code) }
            is ApiResult.Failure -> mainScope.launch { callback.onError2(result.throwable) }
        }
    }
}
