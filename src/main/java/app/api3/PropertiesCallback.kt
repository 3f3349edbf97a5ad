/*
 * Handles the backend response that lists the user's properties. On success it parses the body
 * into LocationEntity, turns each entry's location into a PropertyGeofence, and caches the first
 * entry and the geofence list as JSON. It then either fetches custom role policies through
 * NorriRoRepository with a PolicyFetchCallback, when a first entry exists, or hands the geofences
 * straight to the location callback. On a network failure, or on any error while parsing or
 * caching, it passes the geofences last cached under "jsonLocationsString" to the location
 * callback instead.
 */
package app.api3

import android.text.TextUtils
import retrofit2.Call as ApiCall
import retrofit2.Callback
import app.adapters.InflateGsonHelper
import app.building.model.LocationEntity
import app.locations2.PolicyFetchCallback
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import app.property.model.PropertyGeofence
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.ResponseBody
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.utils.LocationUtils
import policy2.NorriRoRepository
import retrofit2.Response

class PropertiesCallback(val callback: PropertyFetchCallback) :
    Callback<ResponseBody> {

    override fun onFailure(call: ApiCall<ResponseBody>, t: Throwable) {
        val propertyCallback = callback
        BugfenderLogger.logRemote(
            "PropertiesDataProvider",
            "Can't get properties with locations from backend, will return cached data."
        )
        val userInfo: UserInfo?
        val userInfoStr =
            CryptoPreferenceManager.sharedPreferences.getString(
                "last_property_location",
                null as String?
            )
        if (!TextUtils.isEmpty(userInfoStr))
            userInfo = InflateGsonHelper.fromJson(
                UserInfo::class.java,
                userInfoStr
            )

        val geoLocations = LocationUtils.fromJson(
            CryptoPreferenceManager.sharedPreferences.getString(
                "jsonLocationsString",
                ""
            )
        )
        propertyCallback.locationCallback.onLocationsLoaded(geoLocations)
    }

    override fun onResponse(call: ApiCall<ResponseBody>, response: Response<ResponseBody>) {
        if (response != null) {
            val `object`: UserInfo?
            val geofenceLocations =
                ArrayList<PropertyGeofence>()
            try {
                val responseBody = response.body()
                var userInfos: List<UserInfo> = ArrayList()
                // An unsuccessful response or a null body leaves userInfos empty. The empty
                // geofence list is then cached, replacing earlier locations, while
                // "last_property_location" is kept, and the location callback receives an empty
                // list.
                if (response.isSuccessful && responseBody != null) {
                    val locationEntity =
                        GsonBuilder().create().fromJson(responseBody.string(), LocationEntity::class.java)
                    // A JSON null body makes the !! throw. The catch below then logs and returns
                    // the cached locations to the callback.
                    userInfos = locationEntity!!.data
                    val data = Gson().toJson(locationEntity)
                    for (info in userInfos) {
                        val location = info.location
                        val propertyGeofence = PropertyGeofence(
                            location.id,
                            location.uuid,
                            location.latitude,
                            location.longitude,
                            location.radius,
                            location.name
                        )
                        geofenceLocations.add(propertyGeofence)
                    }
                }
                BugfenderLogger.log(
                    "PropertiesDataProvider",
                    "Will cache properties with locations locally."
                )
                // Only the first property is cached. For example, with three entries, entry 0 is
                // stored as "last_property_location" and its location uuid as
                // "last_property_location_opened_by_user".
                `object` = if (!userInfos.isEmpty()) userInfos.get(0) else null
                val data = Gson().toJson(`object`)
                if (`object` != null) {
                    // A new editor is put in the shared CryptoPreferenceManager.editor field, and
                    // apply() writes both keys together in the background.
                    CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                    CryptoPreferenceManager.editor!!.putString(
                        "last_property_location", Gson().toJson(
                            `object`
                        )
                    )
                    CryptoPreferenceManager.editor!!.putString(
                        "last_property_location_opened_by_user",
                        userInfos[0].location.uuid
                    )
                    CryptoPreferenceManager.editor!!.apply()
                }

                val json = LocationUtils.toJson(geofenceLocations)
                CryptoPreferenceManager.setString("jsonLocationsString", json)
            } catch (e: Exception) {
                BugfenderLogger.logRemote("PropertiesDataProvider", e.toString())
                // After a parse or cache error the callback gets the cached locations instead.
                onFailure(call, e)
                return
            }

            //notify the UI
            try {
                val data = geofenceLocations
                // When a first property exists, the location callback is reached only through
                // PolicyFetchCallback after the policy fetch. If PolicyManager.service is not a
                // NorriRoRepository, the cast throws, the error is only logged, and the callback
                // is not called.
                if (`object` != null)
                    (PolicyManager.service as NorriRoRepository)
                        .fetchCustomRolePolicies(
                            PolicyFetchCallback(
                                callback.syncer,
                                `object`,
                                data,
                                callback.locationCallback
                            )
                        )
                else
                    callback.locationCallback.onLocationsLoaded(data)
            } catch (e: Exception) {
                BugfenderLogger.logRemote("PropertiesDataProvider", e.toString())
            }

        }
    }
}
