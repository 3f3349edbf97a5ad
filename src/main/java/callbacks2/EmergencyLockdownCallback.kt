/*
 * Applies the result of an emergency lockdown request to a door held in memory and republishes
 * that door on updatedAltaLia for observers. Each of the three handlers clears refreshing, sets
 * isActionComplete on the door and then publishes it, so the door object itself carries the
 * outcome. On success, the requested accessType decides the new isLockdown value and whether
 * loading is set from the property policy.
 */
package callbacks2

import android.util.Log

import app.error.ErrorResponseModel
import app.error.StatusResponse
import app.doorlist2.DoorListModel
import io.alsavel.R
import io.alsavel.admin.adminDoor.altaLia.viewModel.AltaLiaViewModel
import io.alsavel.admin.adminDoor.doorList.service.DoorListService
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import app.log.BugfenderLogger
import app.adapters.Utilities

class EmergencyLockdownCallback(
    val viewModel: AltaLiaViewModel,
    val accessType: DoorListService.LockAccessType,
    val door: DoorListModel.Lock,
) : ResultCallback<StatusResponse> {

    override fun onSuccess(resp: StatusResponse) {
        val resp1 = resp
        with(viewModel) {
            refreshing.value = false
            with(door) {
                // The only success signal is a non-empty meta message.
                if (resp1.meta?.message.isNullOrEmpty().not()) {
                    searchQuery.value = resp1.meta?.message
                    // Example: OPEN with meta message "Lockdown started" sets searchQuery to that
                    // text, isLockdown to true and loading to false. Any other access type clears
                    // isLockdown and sets loading to the policy's canUpdateDoorRemoteLockUnlock
                    // flag.
                    if (accessType == DoorListService.LockAccessType.OPEN) {
                        isLockdown = true
                        loading.value = false
                    } else {
                        isLockdown = false
                        loading.value = PolicyManager.getPropertyPolicy().canUpdateDoorRemoteLockUnlock
                    }
                    isActionComplete = true
                } else {
                    isActionComplete = false
                    selectedTab.value = R.string.failed_to_connect_server
                }
                // The door is published in both branches, so observers also receive it when the
                // message was missing and isActionComplete is false.
                updatedAltaLia.value = ConsumableValue(this)
            }
        }
    }

    override fun onStatus(resp: ErrorResponseModel, code: Int) {
        with(viewModel) {
            refreshing.value = false
            with(door) {
                isActionComplete = false
                searchQuery.value = resp.message
                updatedAltaLia.value = ConsumableValue(this)
                // For 403 the server message goes to successMessage as well as to searchQuery.
                if (code == 403)
                    successMessage.value = ConsumableValue(resp.message)
            }
            // If the detailed log line throws, a shorter line without the code and message is
            // logged.
            try {
                BugfenderLogger.logRemote(tag, "emergencyLockdown : onError: $code :${resp.message}")
            } catch (e: Exception) {
                BugfenderLogger.logRemote(tag, "emergencyLockdown : onError")
            }
        }
    }

    override fun onError2(t: Throwable?) {
        with(viewModel) {
            // If building the stack trace throws, an empty trace is logged so the state updates
            // below still run.
            Utilities.logWithTag(
                "emergencyLockdown : onException -> ",
                try {
                    Log.getStackTraceString(t)
                } catch (e: Exception) {
                    ""
                },
                tag
            )
            refreshing.value = false
            with(door) {
                isActionComplete = false
                searchQuery.value = t?.localizedMessage
                updatedAltaLia.value = ConsumableValue(this)
            }
        }
    }
}
