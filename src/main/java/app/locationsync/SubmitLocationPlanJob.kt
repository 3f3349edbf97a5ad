/*
 * Sends a user's location list to the server and reports the outcome through a LoadListener.
 * execute must run in a coroutine. It suspends until the call result arrives, then launches the
 * matching callback on the host's mainScope and returns without waiting for that callback.
 */
package app.locationsync

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.building.LocationRequest2
import app.model.UserDetailInfo
import app.prefs.CryptoPreferenceManager

import io.alsavel.core.utils.LoadListener

import kotlinx.coroutines.launch

class SubmitLocationPlanJob(
    private val host: LocationRepository,
    private val customerUUID: String,
    private val userUUID: String,
    private val locations: ArrayList<LocationRequest2>,
    private val callback: LoadListener<UserDetailInfo>
) {
    suspend fun execute() {
        // If no token is stored, the empty default is used and the request is still sent with it.
        val authToken = CryptoPreferenceManager.sharedPreferences.getString(
            "user_token",
            ""
        )!!
        val call = host.userLocationService.createUserLocations(
            authToken,
            customerUUID,
            userUUID,
            locations
        )
        when (val result = ApiCallHelper.awaitResult(call)) {
            is ApiResult.Success -> {
                host.mainScope.launch { callback.onSuccess(result.data) }
            }

            is ApiResult.ErrorResult -> {
                host.mainScope.launch { callback.onStatus(result.error, result.code) }
            }

            is ApiResult.Failure -> {
                host.mainScope.launch { callback.onError2(result.throwable) }
            }
        }
    }
}
