/*
 * Updates a building access group for one customer through the repository's
 * buildingLocationService and reports the outcome to a LoadListener on the repository's mainScope.
 */
package app.locationsync

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.building.LocationRequest2
import app.model.UserDetailInfo
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class BuildingLocationFetch(
    private val repository: LocationRepository,
    private val customerUUID: String,
    private val locationRequest: LocationRequest2,
    private val callback: LoadListener<UserDetailInfo>
) {

    suspend fun fetch() {
        // Reads user_token at call time; the !! throws if the lookup yields null, before any
        // request is sent.
        val locationCall = repository.buildingLocationService.updateBuildingAccessGroup(
            CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!,
            customerUUID,
            locationRequest
        )
        // Each result is posted to mainScope, so fetch returns without waiting for the listener;
        // error responses go to onStatus with their code, thrown failures to onError2.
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
