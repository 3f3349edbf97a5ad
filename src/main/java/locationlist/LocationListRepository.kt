/*
 * Loads a page of locations from LocationListDialogService and reports the outcome to a
 * LoadListener. Each request runs in a coroutine under job. The ApiResult is then mapped to
 * exactly one callback method on the main dispatcher.
 */
package locationlist

import android.text.TextUtils
import app.api3.ApiCallHelper
import app.api3.ApiResult
import app.building.model.LocationEntity
import io.alsavel.admin.adminCore.locationListDialog.service.LocationListDialogService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.prefs.CryptoPreferenceManager

class LocationListRepository(
    val service: LocationListDialogService
) {
    /**
     * Parent of every fetch coroutine; cancelling job cancels fetches still running.
     */
    val job: CompletableJob = Job()
    /**
     * No dispatcher is given, so launches run on Dispatchers.Default.
     */
    val scope = CoroutineScope(job)
    val mainScope = CoroutineScope(Dispatchers.Main)

    fun fetchLocations(
        page:Int,
        pageSize:Int,
        query: String?,
        sortBy: String?,
        filter:String?,
        callback: LoadListener<LocationEntity>
    ) {
        // The request runs on the job's scope; callbacks are delivered on the main thread
        scope.launch {
            // A stored user_token is required; without it !! throws before the request and no
            // callback runs.
            val token = CryptoPreferenceManager.sharedPreferences.getString("user_token",null)!!
            // Empty or null query is sent as null, so "" becomes null while "lobby" is sent
            // unchanged.
            when (val result = ApiCallHelper.awaitResult(
                service.getLocations(token,page,pageSize,if(TextUtils.isEmpty(query))null else query,sortBy,filter)
            )) {

                is ApiResult.Success -> mainScope.launch { callback.onSuccess(result.data) }
                is ApiResult.ErrorResult -> mainScope.launch { callback.onStatus(result.error, result.code) }
                is ApiResult.Failure -> mainScope.launch { callback.onError2(result.throwable) }
            }
        }
    }

}
