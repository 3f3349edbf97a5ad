/*
 * Fetches the reader access modes for one device and reports them to a LoadListener. execute reads
 * the saved user token, awaits getStaticJsonFile on the holder's mercury service, and hands each
 * ApiResult case to one listener method.
 */
package app.doors

import app.api3.ApiResult
import app.api3.awaitResult
import app.galdalin.ReaderAccessMode
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class DoorListFetchAction(
    private val config: DoorRequestHolder,
    private val deviceId: String,
    private val callback: LoadListener<List<ReaderAccessMode>>
) {

    suspend fun execute() {
        val service = config.mercuryDoorListService
        val token =
            CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!
        when (val result =
            awaitResult(service.getStaticJsonFile(token, deviceId))) {
            is ApiResult.Success -> {
                // Callbacks are launched on mainScope, so execute returns without waiting for the
                // listener to run.
                config.mainScope.launch { callback.onSuccess(result.data) }
            }

            is ApiResult.ErrorResult -> {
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
