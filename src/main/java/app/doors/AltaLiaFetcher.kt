/*
 * Sends a reader access-mode update for one door through the holder's door list service and
 * reports the outcome to a load listener. The request is built from the stored user token, the
 * door id and the update model, then the call's result is mapped to exactly one listener method.
 */
package app.doors

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.galdalin.AltaLiaEnvelope
import app.galdalin.UpdateReaderAccessModeModel
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class AltaLiaFetcher(
    private val viewModel: DoorRequestHolder,
    private val doorId: String,
    private val request: UpdateReaderAccessModeModel,
    private val callback: LoadListener<AltaLiaEnvelope>
) {

    suspend fun fetch() {
        val flow = viewModel.mercuryDoorListService
            .updateDoorAccess(
                CryptoPreferenceManager.sharedPreferences.getString("user_token", null)!!,
                doorId,
                request
            )
        val result = ApiCallHelper.awaitResult(flow)
        // Each outcome is handed to the listener on the holder's scope.
        when (result) {
            is ApiResult.Success -> {
                // launch returns without waiting, so fetch can finish before the listener is
                // called.
                viewModel.mainScope.launch {
                    callback.onSuccess(result.data)
                }
            }
            is ApiResult.ErrorResult -> {
                viewModel.mainScope.launch {
                    callback.onStatus(result.error, result.code)
                }
            }
            is ApiResult.Failure -> {
                viewModel.mainScope.launch {
                    callback.onError2(result.throwable)
                }
            }
        }
    }
}
