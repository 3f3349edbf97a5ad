package geofence

import android.content.Context
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import app.property.model.PropertyGeofence
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import io.alsavel.core.utils.LocationUtils

/**
 * Registers the stored properties as geofences through a GeofenceManager (the GeofenceHandler,
 * whose receiver is GeofenceTransitionsReceiver) and removes them again. Written from its callers:
 * the splash screen and MainActivity add the saved locations for the recommended and
 * unlock-required modes, the access-mode screen and the MDM policy switch them on and off.
 */
class GeofenceManager2(private val context: Context, private val handler: GeofenceManager) {

    /** Each property with a radius and coordinates becomes one geofence (see GeofenceZoneCreator). */
    fun addGeofences(locations: List<*>?) {
        val geofences: List<Geofence> =
            GeofenceZoneCreator(locations?.filterIsInstance<PropertyGeofence>()).geofences
        if (geofences.isEmpty()) {
            BugfenderLogger.log(TAG, "No geofence to add")
            return
        }
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .addGeofences(geofences)
            .build()
        (handler as? GeofenceHandler)?.setContext(context)
        handler.addGeofences(request, AddGeofencesCallback())
    }

    /** Off removes every geofence; on adds the stored locations again. */
    fun setGeofencesActive(active: Boolean) {
        if (active) {
            addGeofences(LocationUtils.fromJson(
                CryptoPreferenceManager.sharedPreferences.getString("jsonLocationsString", "")))
        } else {
            (handler as? GeofenceHandler)?.setContext(context)
            handler.removeGeofences(LocationUpdateCallback())
        }
    }

    /** The result of adding the geofences: logged only. */
    class AddGeofencesCallback : GeofenceManager.GeofenceCallback {
        override fun onSuccess() {
            BugfenderLogger.log(TAG, "Geofences added")
        }

        override fun onFailure(e: Throwable) {
            BugfenderLogger.logRemote(TAG, "Adding geofences failed: $e")
        }
    }

    /** The result of removing the geofences: logged only. */
    class LocationUpdateCallback : GeofenceManager.GeofenceCallback {
        override fun onSuccess() {
            BugfenderLogger.log(TAG, "Geofences removed")
        }

        override fun onFailure(e: Throwable) {
            BugfenderLogger.logRemote(TAG, "Removing geofences failed: $e")
        }
    }

    companion object {
        private const val TAG = "GeofenceManager2"
    }
}
