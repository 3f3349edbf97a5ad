/*
 * Rebuilds geofence event data from the raw intent extras (error code, transition, serialized
 * geofence list and triggering location), wraps it in a GeofenceRequestHelper and branches on the
 * transition. An error result is logged and sets the first-launch flag. An enter (1) records the
 * uuid of the first stored property whose radius contains the reported position, may start
 * scanning and request Bluetooth, and sends an entered event. An exit (2) returns early while the
 * position is still inside any stored property; otherwise it may stop scanning and sends an exited
 * event. The matched uuid lives in the companion object, so exit events report the name stored by
 * an earlier enter.
 */
package io.alsavel.Receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Parcel
import geofence.GeofenceRequestHelper
import com.google.android.gms.internal.location.zzdh
import io.alsavel.core.base.BaseActivity
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import io.alsavel.core.utils.LocationUtils
import app.log.BugfenderLogger
import ma.b_2
import app.prefs.CryptoPreferenceManager

class GeofenceTransitionsReceiver : BroadcastReceiver() {

    /**
     * This is reassigned on every broadcast before any read, which is why the later !! uses hold.
     */
    var geofencingEvent: GeofenceRequestHelper? = null

    override fun onReceive(context: Context, intent: Intent?) {
        
        // Preferences are initialised here because a broadcast can start the process before any
        // activity has run.
        CryptoPreferenceManager.initialize(context)
        val geofencingEventData: b_2? = if (intent != null) {
            val errorCode: Int = intent.getIntExtra("gms_error_code", -1)
            val rawTransitionCode: Int =
                intent.getIntExtra("com.google.android.location.intent.extra.transition", -1)
            // keep only the known transition codes
            val transitionCode: Int = when (rawTransitionCode) {
                1,
                2,
                4 -> rawTransitionCode

                -1 -> rawTransitionCode
                else -> {
                    -1
                }
            }
            // Each element is one marshalled geofence. It is unmarshalled into a fresh Parcel,
            // rewound to position 0 so reading starts at the first byte, read through CREATOR and
            // recycled. A missing extra gives null.
            val triggeringGeofences: List<zzdh>? =
                (intent.getSerializableExtra("com.google.android.location.intent.extra.geofence_list") as ArrayList<*>?)
                    ?.map { byteArray ->
                        val bytes = byteArray as ByteArray
                        val parcel = Parcel.obtain()
                        parcel.unmarshall(bytes, 0, bytes.size)
                        parcel.setDataPosition(0)
                        val geofence = zzdh.CREATOR.createFromParcel(parcel)
                        parcel.recycle()
                        geofence
                    }
            val triggerLocation: Location? =
                intent.getParcelableExtra("com.google.android.location.intent.extra.triggering_location")

            // With neither a list nor an error code the data is null. An error alone or a list
            // alone still builds a b_2 from all four values.
            if (triggeringGeofences == null && errorCode == -1) null
            else b_2(
                errorCode,
                transitionCode,
                triggeringGeofences,
                triggerLocation
            )
        } else null

        geofencingEvent = GeofenceRequestHelper(geofencingEventData)

        var isError: Boolean = false
        if (geofencingEventData != null) {
            // isError is true when field a is anything other than -1. Codes 1000 to 1002 get
            // specific log texts, and any other code gets the generic one.
            isError = geofencingEventData.a != -1
            if (isError) {
                val errorMessage: String = when (geofencingEventData.a) {
                    1001 -> "Your app has registered too many geofences"
                    1002 -> "You have provided too many PendingIntents to the addGeofences() call"
                    1000 -> "Geofence service is not available now"
                    else -> "Unknown error: the Geofence service is not available now"
                }

                BugfenderLogger.logRemote(
                    "AlsavelGeofenceEvent",
                    errorMessage
                )
            }
        }
        // After an error the transition is not processed. The editor is stored on
        // CryptoPreferenceManager and applied through that field.
        if (isError) {
            val editor = CryptoPreferenceManager.sharedPreferences.edit()
            CryptoPreferenceManager.editor = editor
            editor.putBoolean("is_this_a_first_launch", true)
            CryptoPreferenceManager.editor?.apply()
            return
        }
        // A null request gives 0, which lands in the invalid-transition branch. This happens when
        // the intent carried neither a list nor an error code.
        val geofenceTransition = geofencingEvent!!.request?.b ?: 0
        val latitude: Double = geofencingEvent!!.latitude
        val longitude = geofencingEvent!!.longitude


        if (geofenceTransition == 1) {
            // The name is cleared first, so an enter with no matching property reports an empty
            // name.
            lastGeofenceName = ""
            val pref = CryptoPreferenceManager.sharedPreferences
            val gps = LocationUtils.fromJson(
                pref.getString(
                    "jsonLocationsString", ""
                )
            )
            val currentLocation = Location("current user location")
            currentLocation.latitude = latitude
            currentLocation.longitude = longitude
            // The first property in list order whose distance is within its radius wins. For
            // example, a point 80 m from a property with radius 100 matches, and later overlapping
            // properties are never checked.
            for (propertyGeofence in gps) {
                val propertyLocation = Location(propertyGeofence.propertyName)
                propertyLocation.latitude = propertyGeofence.latitude
                propertyLocation.longitude = propertyGeofence.longitude
                val distanceInMeters: Float = currentLocation.distanceTo(propertyLocation)
                if (distanceInMeters <= propertyGeofence.radiusInMeters) {
                    lastGeofenceName =
                        propertyGeofence.uuid
                    break
                }
            }
            BugfenderLogger.log(
                "GeofenceTransitionsReceiver",
                "Enter occurred inside location"
            )

            // Scanning starts only when one of these two preference flags is set.
            if(CryptoPreferenceManager.isRecommendedNorvaTra || CryptoPreferenceManager.isUnlockRequired){
                SdkManager.getInstance().startScanning(false, false)
            }

            // twistAndGo defaults to true. When isDisabledOfType(BLUETOOTH) returns true,
            // return@let leaves only the lambda, so the event below is still sent.
            if (CryptoPreferenceManager.sharedPreferences.getBoolean("twistAndGo", true)) {
                SdkManager.getDeviceManager()?.let {
                    if (it.isDisabledOfType(DeviceTypeEnum.BLUETOOTH)) {
                        return@let
                    }
                    SdkManager.getDeviceManager().availableChecks
                        .firstOrNull { check -> DeviceTypeEnum.BLUETOOTH.isOfType(check) }
                        ?.requestEnable()
                }
            }

            // This is called before the static geoFenceEvent, and its result is unused.
            EventManager.getInstance2(context)
            EventManager.geoFenceEvent(
                lastGeofenceName, EventManager.GeoFenceType.ENTERED.name,
                latitude, longitude
            )
            geofencingEvent!!.joinZoneIds()
        } else if (geofenceTransition == 2) {
            val pref = CryptoPreferenceManager.sharedPreferences
            val gps = LocationUtils.fromJson(
                pref.getString(
                    "jsonLocationsString", ""
                )
            )
            val currentLocation = Location("current user location")
            currentLocation.latitude = latitude
            currentLocation.longitude = longitude

            // Exit is checked against the same stored list. Any property still containing the
            // position makes this exit a no-op, with no scan stop and no exited event.
            val isInsideLocation: Boolean = gps.any { propertyGeofence ->

                val propertyLocation = Location(propertyGeofence.propertyName)
                propertyLocation.latitude = propertyGeofence.latitude
                propertyLocation.longitude = propertyGeofence.longitude
                val distanceInMeters: Float = currentLocation.distanceTo(propertyLocation)

                distanceInMeters <= propertyGeofence.radiusInMeters

            }

            if (isInsideLocation) {
                BugfenderLogger.log(
                    "GeofenceTransitionsReceiver",
                    "Exit occurred inside location"
                )
                return
            }


            // Scanning stops only when norvaTra (default "apRecommended") is not "apReqAppToOpen",
            // ignoring case, BaseActivity.isStarted is false, and geofence_scan_exit_enable
            // (default false) is set.
            val pref2 = CryptoPreferenceManager.sharedPreferences
            val norvaTra: String = pref2.getString(
                "norvaTra", "apRecommended"
            )!!
            if(!norvaTra.equals("apReqAppToOpen",ignoreCase = true) && BaseActivity.isStarted ==  false){
                if(CryptoPreferenceManager.sharedPreferences.getBoolean("geofence_scan_exit_enable",false)){
                    BugfenderLogger.log(
                        "GeofenceTransitionsReceiver",
                        "Exit occurred outside location"
                    )
                    SdkManager.getInstance().stopScanning()
                }
            }

            EventManager.getInstance2(context)
            // Exit never updates lastGeofenceName, so this reports the uuid stored by the last
            // enter handled in this process.
            EventManager.geoFenceEvent(
                lastGeofenceName, EventManager.GeoFenceType.EXITED.name,
                latitude, longitude
            )
            geofencingEvent!!.joinZoneIds()
        } else {
            // Any transition other than 1 or 2 is only logged remotely.
            val errorMessage =
                "Invalid transition type " + (geofencingEvent!!.request?.b ?: 0)
            BugfenderLogger.logRemote(
                "GeofenceTransitionsReceiver", errorMessage
            )
        }
    }

    companion object {
        /**
         * This lives in the companion object because each broadcast may get a new receiver
         * instance. It survives between broadcasts only while the process does.
         */
        var lastGeofenceName = ""
    }

}
