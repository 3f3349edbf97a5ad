/*
 * Sends a check-out request for one reservation and hands the awaited outcome to a listener. Each
 * callback is launched as a new coroutine on the repository's scope rather than called directly
 * from load.
 */
package app.reservation

import app.api3.ApiCallHelper
import app.api3.ApiResult
import registration.ApiResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class ReservationLoader(
    private val viewModel: CurrentReservationRepository,
    private val reservationId: String,
    private val callback: LoadListener<ApiResponse>
) {
    suspend fun load() {
        // If the token key is missing, the empty default is used and is still sent to checkOut.
        val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!

        when (val result = ApiCallHelper.awaitResult(
            viewModel.currentReservationService.checkOut(userToken, reservationId)
        )) {
            is ApiResult.Success -> {
                viewModel.scope.launch { callback.onSuccess(result.data) }
            }

            is ApiResult.ErrorResult -> {
                viewModel.scope.launch {
                    callback.onStatus(result.error, result.code)
                }
            }

            is ApiResult.Failure -> {
                viewModel.scope.launch { callback.onError2(result.throwable) }
            }
        }
    }
}
