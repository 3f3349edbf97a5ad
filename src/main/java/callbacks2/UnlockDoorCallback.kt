/*
 * Turns a lock or unlock response into state on a door held in memory and republishes that door on
 * altaLia. Success needs a non-null meta with a non-empty message, and the requested accessType
 * then sets isLocked and doorStatus. The error paths mark the action incomplete and show the
 * server or exception message. When withSchedule is set, the schedule-override flag is copied from
 * the response.
 */
package callbacks2

import android.util.Log

import app.error.ErrorResponseModel
import app.galdalin.AltaLiaEnvelope
import app.doorlist2.DoorListModel
import io.alsavel.R
import io.alsavel.admin.adminDoor.altaLia.viewModel.AltaLiaViewModel
import io.alsavel.admin.adminDoor.doorList.service.DoorListService
import io.alsavel.core.lock.model.LockAccessType
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import app.log.BugfenderLogger
import app.adapters.Utilities

/**
 * Applies the result of a lock or unlock request to the given door and republishes it on
 * altaLia.
 */
class UnlockDoorCallback(
    val viewModel: AltaLiaViewModel, val accessType: DoorListService.LockAccessType,
    val door: DoorListModel.Lock, val withSchedule: Boolean
) : ResultCallback<AltaLiaEnvelope> {

    override fun onSuccess(resp: AltaLiaEnvelope) {
        val resp1 = resp
        with(viewModel) {
            refreshing.value = false
            with(door) {
                // Both checks are needed: a null meta or an empty message counts as failure and
                // shows the connection-failure string resource.
                if (resp1.meta != null && resp1.meta.message.isNullOrEmpty().not()) {
                    searchQuery.value = resp1.meta.message
                    // Two enums meet here. The request's type is compared against
                    // DoorListService.LockAccessType, while doorStatus stores the name of the core
                    // LockAccessType. OPEN yields isLocked false and doorStatus "OPEN"; anything
                    // else yields isLocked true and "CLOSE".
                    if (accessType == DoorListService.LockAccessType.OPEN) {
                        isLocked = false
                        doorStatus = LockAccessType.OPEN.name
                    } else {
                        isLocked = true
                        doorStatus = LockAccessType.CLOSE.name
                    }
                    isActionComplete = true
                } else {
                    isActionComplete = false
                    selectedTab.value = R.string.failed_to_connect_server
                }
                // This runs even when the meta check failed; if the response has no altaLia, the
                // flag becomes null.
                if (withSchedule)
                    isScheduleOverriden = resp1.altaLia?.isScheduleOverriden
                // The door is published in both branches, so observers must check isActionComplete
                // to tell success from failure.
                altaLia.value = ConsumableValue(this)
            }
        }
    }

    override fun onStatus(resp: ErrorResponseModel, code: Int) {
        with(viewModel) {
            refreshing.value = false
            with(door) {
                isActionComplete = false
                searchQuery.value = resp.message
                // The door is published before the 403 check, so it reaches observers with
                // isActionComplete false whatever the code.
                altaLia.value = ConsumableValue(this)
                if (code == 403)
                    successMessage.value = ConsumableValue(resp.message)
            }
            try {
                BugfenderLogger.logRemote(tag, "unlockDoor : onError: $code :${resp.message}")
            } catch (e: Exception) {
                BugfenderLogger.logRemote(tag, "unlockDoor : onError")
            }
        }
    }

    override fun onError2(t: Throwable?) {
        with(viewModel) {
            Utilities.logWithTag(
                "unlockDoor : onException -> ",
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
                altaLia.value = ConsumableValue(this)
            }
        }
    }

}
