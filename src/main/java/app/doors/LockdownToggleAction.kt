/*
 * Sends a lockdown command for one door and reports the server's StatusResponse to a LoadListener.
 * The two flags pick the slot and command strings from the holder. The call goes through the
 * service passed in, not one taken from the holder.
 */
package app.doors

import app.api3.ApiResult
import app.api3.awaitResult
import app.error.StatusResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.admin.adminDoor.altaLia.service.AltaLiaService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class LockdownToggleAction(
    private val service: AltaLiaService,
    private val config: DoorRequestHolder,
    private val doorId: String,
    private val lockDown: Boolean,
    private val enabled: Boolean,
    private val callback: LoadListener<StatusResponse>
) {

    suspend fun execute() {

        // If no token is saved, the !! throws, so no command is sent.
        val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!

        // Sending doorSlot as "door" Or "reader"
        val doorSlot = if (lockDown) config.door else config.reader

        // Sending commandName as "set_lockdown" OR "reset_lockdown"
        val commandName = if (enabled) config.setLockdown else config.resetLockdown


        // For example, lockDown true and enabled false send slot "door" with command
        // "reset_lockdown".
        when (val result =
            awaitResult(service.updateHardwareLock(
                token,
                doorSlot,
                doorId,
                commandName
            ))) {
            is ApiResult.Success -> {
                config.mainScope.launch { callback.onSuccess(result.data) }
            }

            is ApiResult.ErrorResult -> {
                // An ErrorResult passes the server's error and code to onStatus, while a Failure
                // sends its throwable to onError2 instead.
                config.mainScope.launch {
                    callback.onStatus(
                        result.error,
                        result.code
                    )
                }
            }

            is ApiResult.Failure -> {
                config.mainScope.launch { callback.onError2(result.throwable) }
            }
        }
    }
}
