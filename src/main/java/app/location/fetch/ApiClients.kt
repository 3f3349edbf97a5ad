/*
 * Builds each remote service client on first use and keeps it, alongside two coroutine scopes
 * shared by the task classes. Each client is made by setting a base URL and a service class on the
 * shared NetworkManager and then calling build, so those three steps must stay together. The tasks
 * read a client's value and post their results through mainScope.
 */
package app.location.fetch

import app.api3.NetworkManager
import io.alsavel.admin.location.service.LocationService
import io.alsavel.admin.locationList.service.LocationListService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Holds all API service instances.
 */
class ApiClients {
    /**
     * Parent job of jobScope; cancelling it cancels every coroutine launched in that scope, which
     * has no dispatcher of its own.
     */
    val job: CompletableJob = Job()
    val jobScope = CoroutineScope(job)
    /**
     * The tasks use this scope to run listener callbacks on the main thread.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)
    val usersApiUrl = "https://users-api.example/"
    val buildingSyncApiUrl = "https://building-sync-api.example/"

    /**
     * The lock keeps two lazy initializers from interleaving their settings on the shared
     * NetworkManager, for example one changing the base URL while another builds.
     */
    val usersLocationListService: Lazy<LocationListService> = lazy {
        synchronized(NetworkManager) {
            NetworkManager.withBaseUrl(usersApiUrl)
            NetworkManager.serviceClass = LocationListService::class.java
            NetworkManager.build(false) as LocationListService
        }
    }
    val usersLocationService: Lazy<LocationService> = lazy {
        synchronized(NetworkManager) {
            NetworkManager.withBaseUrl(usersApiUrl)
            NetworkManager.serviceClass = LocationService::class.java
            NetworkManager.build(false) as LocationService
        }
    }
    /**
     * The steps are the same but use the other base URL; the cast must match the serviceClass set
     * just before build.
     */
    val buildingLocationListService: Lazy<LocationListService> = lazy {
        synchronized(NetworkManager) {
            NetworkManager.withBaseUrl(buildingSyncApiUrl)
            NetworkManager.serviceClass = LocationListService::class.java
            NetworkManager.build(false) as LocationListService
        }
    }
}
