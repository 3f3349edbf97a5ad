/*
 * Fetches the current user's employee registration and hands the awaited outcome to a listener.
 * load reads the stored token and awaits the call, then routes success to onSuccess, an error with
 * its status code to onStatus, and a thrown failure to onError2.
 */
package app.reservation

import app.api3.ApiCallHelper
import app.api3.ApiResult
import registration.EmployeeRegistration
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class ReservationStatusLoader(
    private val viewModel: CurrentReservationRepository,
    private val callback: LoadListener<EmployeeRegistration>
) {
    suspend fun load() {
        val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!

        // Each callback is launched on the repository's scope, so load does not wait for it to
        // finish.
        when (val result = ApiCallHelper.awaitResult(
            viewModel.currentReservationService.getEmployeeRegistration(userToken)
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
                viewModel.scope.launch {
                    callback.onError2(result.throwable)
                }

            }
        }
    }
}
