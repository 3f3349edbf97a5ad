/*
 * Turns a door access type into a lock action string, sends it with the stored user token as a
 * door lock update, and awaits the reply. Each of the three outcome kinds goes to its own listener
 * method in a coroutine launched on the owner's main scope.
 */
package app.doors

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.galdalin.AltaLiaEnvelope
import app.prefs.CryptoPreferenceManager
import io.alsavel.admin.adminDoor.altaLia.service.AltaLiaService
import io.alsavel.admin.adminDoor.doorList.service.DoorListService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class DoorAccessRequest(
    private val altaLiaService: AltaLiaService,
    private val doorId: String,
    private val owner: DoorRequestHolder,
    private val accessType: DoorListService.LockAccessType,
    private val quickUnlock: Boolean,
    private val callback: LoadListener<AltaLiaEnvelope>,
) {

    /**
     * Issues the door lock-state update and delivers the outcome to the callback in the owner's scope.
     */
    suspend fun execute() {
        // The double-bang throws NullPointerException when no "user_token" is stored, so no
        // request is sent.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!
        // Any type other than OPEN or CLOSE uses the quickUnlock flag, e.g. quickUnlock false
        // sends "quick_grant".
        val action = when (accessType) {
            DoorListService.LockAccessType.OPEN -> "unlock"
            DoorListService.LockAccessType.CLOSE -> "lock"
            else -> if (quickUnlock) "quick_unlock" else "quick_grant"
        }
        // Launching returns at once, so execute may finish before the callback runs.
        when (val outcome = ApiCallHelper.awaitResult(altaLiaService.updateDoorLock(token, doorId, action))) {
            is ApiResult.Success -> owner.mainScope.launch { callback.onSuccess(outcome.data) }
            is ApiResult.ErrorResult -> owner.mainScope.launch { callback.onStatus(outcome.error, outcome.code) }
            is ApiResult.Failure -> owner.mainScope.launch { callback.onError2(outcome.throwable) }
        }
    }
}
