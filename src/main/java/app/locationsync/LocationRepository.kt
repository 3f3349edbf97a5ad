/*
 * Holds the four LocationService instances and the coroutine scopes that the location tasks use.
 * Each public method starts a task on scope and returns at once, and each task is handed this
 * repository so it can reach the services and mainScope. Cancelling job stops work launched on
 * scope, but callbacks already posted to mainScope run under that scope's own job.
 */
package app.locationsync

import app.building.FloorGroupResponse
import app.building.TenantListResponse
import app.model2.AccessGroupModel
import io.alsavel.admin.location.service.LocationService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LocationRepository(
    val userLocationService: LocationService,
    val mercuryLocationService: LocationService,
    val acUserLocationService: LocationService,
    val buildingLocationService: LocationService
) {

    /**
     * Parent of every coroutine started on scope; cancelling it stops all work launched there,
     * while mainScope has its own job and is unaffected.
     */
    val job: CompletableJob = Job()

    // Background scope for the service requests
    val scope: CoroutineScope = CoroutineScope(job)

    // Callbacks are delivered on the main thread
    val mainScope = CoroutineScope(Dispatchers.Main)

    fun launchLocationRequest(
        callback: LoadListener<AccessGroupModel>,
        customerUUID: String,
        locationUUID: String,
        requestUuid: String?,
        locationSearch: Boolean
    ) {
        // True picks PrimaryLocationSearch, false picks SecondaryLocationSearch; both get the same
        // arguments, and requestUuid may be null.
        if (locationSearch) {
            scope.launch {
                PrimaryLocationSearch(this@LocationRepository, customerUUID, locationUUID, requestUuid, callback).execute()
            }
        } else {
            scope.launch {
                SecondaryLocationSearch(this@LocationRepository, customerUUID, locationUUID, requestUuid, callback).execute()
            }
        }
    }

    /**
     * Loads the location's tenants through FetchLocationDetailsTask; returns at once.
     */
    fun getTenantList(locationUUID: String, callback: LoadListener<TenantListResponse>) {
        // The trailing () calls the task's invoke operator inside the launched coroutine.
        scope.launch { FetchLocationDetailsTask(this@LocationRepository, locationUUID, callback)() }
    }

    /**
     * Loads floor groups, or elevator access groups when useSecondary is set, through
     * FetchLocationsTask; returns at once.
     */
    fun fetchLocations(
        useSecondary: Boolean,
        customerUUID: String,
        locationUUID: String,
        category: String?,
        callback: LoadListener<FloorGroupResponse>
    ) {
        scope.launch {
            FetchLocationsTask(useSecondary, this@LocationRepository, customerUUID, locationUUID, category, callback)()
        }
    }

    val nameKey = "name"

}
