/*
 * Fetches floor groups for a date range and optional category from one of two services, chosen by
 * useSecondary. Either way the list is sorted by repository.nameKey in "ASC" order. The suspend
 * invoke reads the stored token, awaits the call through ApiCallHelper, then launches the matching
 * LoadListener callback in repository.mainScope. Both services deliver a FloorGroupResponse, so
 * callers handle a single result type.
 */
package app.locationsync

import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.building.FloorGroupResponse
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.launch

class FetchLocationsTask(
    private val useSecondary: Boolean,
    private val repository: LocationRepository,
    private val dateFrom: String,
    private val dateTo: String,
    private val category: String?,
    private val callback: LoadListener<FloorGroupResponse>
) {
    suspend operator fun invoke() {
       // When useSecondary is false the call goes to acUserLocationService.getFloorGroups. When it
       // is true it goes to mercuryLocationService.getElevatorAccessGroups with the same
       // arguments.
       if(!useSecondary) {
           val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
           // dateFrom, dateTo and category are passed unchanged, so no format or range check
           // happens here.
           val result1 = ApiCallHelper.awaitResult(repository.acUserLocationService.getFloorGroups(
               token,
               dateFrom,
               dateTo,
               category,
               repository.nameKey,
               "ASC"
           ))
           // Success sends data to onSuccess, ErrorResult sends error and code to onStatus, and
           // Failure sends the throwable to onError2.
           when(result1) {
               is ApiResult.Success -> {
                   repository.mainScope.launch { callback.onSuccess(result1.data) }
               }

               is ApiResult.ErrorResult -> {
                   repository.mainScope.launch {
                       callback.onStatus(
                           result1.error,
                           result1.code
                       )
                   }
               }

               is ApiResult.Failure -> {
                   repository.mainScope.launch { callback.onError2(result1.throwable) }
               }
           }
       } else {
           // The same token read as the other branch, where the !! throws before any request if
           // getString yields null.
           val token = CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
           val result1 = ApiCallHelper.awaitResult(
               repository.mercuryLocationService.getElevatorAccessGroups(
                   token,
                   dateFrom,
                   dateTo,
                   category,
                   repository.nameKey,
                   "ASC",
               )
           )
           // Same outcome-to-callback mapping as the first branch, with exactly one callback
           // launched without waiting.
           when (result1) {
               is ApiResult.Success -> {
                   repository.mainScope.launch { callback.onSuccess(result1.data) }
               }

               is ApiResult.ErrorResult -> {
                   repository.mainScope.launch {
                       callback.onStatus(
                           result1.error,
                           result1.code
                       )
                   }
               }

               is ApiResult.Failure -> {
                   repository.mainScope.launch{ callback.onError2(result1.throwable)}
               }
           }
       }
    }
}
