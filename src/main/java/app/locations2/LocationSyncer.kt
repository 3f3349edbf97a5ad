/*
 * Loads the caller's locations by one of three paths, choosing on a saved last property location
 * and on network state. Online with a saved location, the saved location and cached list go to a
 * PolicyFetchCallback while custom role policies are fetched. Offline with a saved location, the
 * cached list is handed straight to the caller. With no saved location, the users API is built on
 * first use and the server is asked for locations with the stored token. Every path reads
 * CryptoPreferenceManager, so its initialize must run before fetchLocations.
 */
package app.locations2

import android.content.Context
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils.SystemUtils
import app.keychain2.ApiClient as NetworkClient
import app.api3.NetworkManager
import app.api3.PropertiesCallback
import app.api3.PropertyFetchCallback
import app.api3.UsersApi
import policy2.NorriRoRepository

class LocationSyncer(val context: Context) {

    /**
     * Called with the cached list on the offline path; the other paths hand this callback to a
     * wrapper that reports later.
     */
    interface LocationCallback {
        fun onLocationsLoaded(locations: List<*>?)
    }

    fun fetchLocations(callback: LocationCallback) {
        // Both checks must pass for the policy path; a saved location without network falls to the
        // cache branch below.
        if (CryptoPreferenceManager.lastPropertyLocation != null && SystemUtils.isNetworkAvailable(context)) {
            var lastId = CryptoPreferenceManager.lastPropertyLocation
            var locations = CryptoPreferenceManager.locations
            val policyCallback = PolicyFetchCallback(this, lastId, locations, callback)
            (PolicyManager.service as NorriRoRepository).fetchCustomRolePolicies(policyCallback)
        } else {
            if (CryptoPreferenceManager.lastPropertyLocation != null) {
                CryptoPreferenceManager.lastPropertyLocation
                callback.onLocationsLoaded(CryptoPreferenceManager.locations)
            } else {
                // Create the client and its users API on first use, then request the first page of locations
                if (NetworkClient.instance == null) {
                    NetworkClient.instance = NetworkClient()
                }
                // The users API is built once and kept in a static field, so later calls reuse it
                // and skip the base URL and service class setup.
                if (NetworkClient.usersApi == null) {
                    NetworkManager.setBaseUrl("https://users-api.vendor.example/")
                    NetworkManager.serviceClass = UsersApi::class.java
                    NetworkClient.usersApi = NetworkManager.build(false) as UsersApi
                }
                val token = CryptoPreferenceManager.userToken
                val resultCallback = PropertyFetchCallback(this, callback)
                // The null check above has just assigned usersApi, so the non-null assertion
                // holds. The URL asks for page 1 with one entry per page.
                NetworkClient.usersApi!!.getLocations(
                    token,
                    "https://users-api.vendor.example/v2/user/me/locations?page=1&page_size=1"
                ).enqueue(PropertiesCallback(resultCallback))
            }
        }
    }
}
