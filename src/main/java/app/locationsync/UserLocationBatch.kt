/*
 * Sends a batch of location requests for one customer and building to the repository's
 * userLocationService in a single call and reports the outcome to a LoadListener on the
 * repository's mainScope.
 */
package app.locationsync

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.building.LocationRequest2
import app.model.UserDetailInfo
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class UserLocationBatch(
    private val repository: LocationRepository,
    private val customerUUID: String,
    private val buildingUUID: String,
    private val locations: ArrayList<LocationRequest2>,
    private val callback: LoadListener<UserDetailInfo>
) {

    suspend fun update() {
        // The whole list goes in one request; user_token is read at call time, and the !! throws
        // if the lookup yields null.
        val locationCall = repository.userLocationService.updateUserLocations(
            CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!,
            customerUUID,
            buildingUUID,
            locations
        )
        // The outcome is posted to mainScope, so update returns without waiting for the listener
        // to run.
        when (val locationResult = ApiCallHelper.awaitResult(locationCall)) {
            is ApiResult.Success -> repository.mainScope.launch {
                callback.onSuccess(locationResult.data)
            }
            is ApiResult.ErrorResult -> repository.mainScope.launch {
                callback.onStatus(locationResult.error, locationResult.code)
            }
            is ApiResult.Failure -> repository.mainScope.launch {
                callback.onError2(locationResult.throwable)
            }
        }
    }

}
