/*
 * Reports app activity to Firebase Analytics: geofence transitions, scans, door openings and
 * screen views each become a named event whose parameters are packed into a Bundle, and several
 * calls set user properties just before logging. All state lives in the companion object: the
 * lateinit firebaseAnalytics, which init2 creates once from a Context, and a lazily built
 * instance. init2 must run before any reporting method, because reading the uninitialized property
 * throws. Door openings read capability flags from SdkManager.deviceManager and an access mode
 * from CryptoPreferenceManager, and translate raw names through mapOpeningType and the nested
 * enums.
 */
package io.alsavel.core.firebase

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.google.firebase.analytics.FirebaseAnalytics
import device.status.DeviceManager
import io.alsavel.core.logs.Logger
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager

/**
 * Instances hold no state of their own; the nested enums give each reported category an integer
 * code through getInt.
 */
class EventManager {

    companion object {

        /**
         * Assigned only in init2; every event method uses it directly, so any call before init2
         * throws UninitializedPropertyAccessException.
         */
        lateinit var firebaseAnalytics: FirebaseAnalytics

        /**
         * Created on the first getInstance2 call and reused after that.
         */
        @JvmField
        var instance: EventManager? = null

        @JvmStatic
        fun geoFenceEvent(zoneUUID: String?, triggerType: String?, latitude: Double, longitude: Double) {
            BugfenderLogger.log(
                "EventManager",
                "geoFenceEvent() called with: zoneUUID = [$zoneUUID], "
                + "triggerType = [$triggerType], latitude = [$latitude], "
                + "longitude = [$longitude]"
            )
            // Coordinates are stored as doubles and the zone id and trigger type as strings; a
            // null string is stored as a null value.
            val geoEventParams = Bundle()
            geoEventParams.putString("geo_zone_uuid", zoneUUID)
            geoEventParams.putDouble("geofence_lat", latitude)
            geoEventParams.putDouble("geofence_lon", longitude)
            geoEventParams.putString("geo_zone_event", triggerType)
            // app_state is set before logEvent so that this geo_event is recorded with the current
            // screen state.
            val screenState: String = DeviceManager.getScreenState()
            firebaseAnalytics.setUserProperty("app_state", screenState)
            firebaseAnalytics.logEvent("geo_event", geoEventParams)
        }

        @JvmStatic
        fun scanEvent(scanType: Int, scanReason: String?) {
            BugfenderLogger.log(
                "EventManager",
                "scanEvent() called with: scanType = [$scanType], scanReason = [$scanReason]"
            )
            val scanEventParams = Bundle()
            // The scan type is sent as its raw integer code next to the free-text reason.
            scanEventParams.putInt("scan_event", scanType)
            scanEventParams.putString("scan_event_reason", scanReason)
            firebaseAnalytics.logEvent("scanning", scanEventParams)
        }

        @JvmStatic
        fun doorOpeningEvent2(name: String?, openingStatus: String?) {
            BugfenderLogger.log(
                "EventManager",
                "doorOpeningEvent() called with: name = [$name], openingStatus = [$openingStatus]"
            )
            val openingEventParams = Bundle()
            openingEventParams.putString("is_success", openingStatus)
            // Each capability is reported as 1 or 0 rather than a boolean. For example, a device
            // with HCE available but turned off gives hce_supported=1 and hce_enabled=0.
            openingEventParams.putInt("hce_supported", if (SdkManager.deviceManager.isAvailableOfType(DeviceTypeEnum.HCE)) 1 else 0)
            openingEventParams.putInt("hce_enabled", if (SdkManager.deviceManager.isEnabledOfType(DeviceTypeEnum.HCE)) 1 else 0)
            openingEventParams.putInt("ble_enabled", if (SdkManager.deviceManager.isEnabledOfType(DeviceTypeEnum.BLUETOOTH)) 1 else 0)
            openingEventParams.putInt("ble_supported", if (SdkManager.deviceManager.isAvailableOfType(DeviceTypeEnum.BLUETOOTH)) 1 else 0)
            openingEventParams.putInt("gps_enabled", if (SdkManager.deviceManager.isEnabledOfType(DeviceTypeEnum.LOCATION)) 1 else 0)
            openingEventParams.putString("opening_type", mapOpeningType(name))
            firebaseAnalytics.setUserProperty("opening_type", mapOpeningType(name))
            // Map the stored access preference to its reported mode
            var status = PreferenceMode.UNKNOWN.name
            // A missing key falls back to apRecommended, which maps to ALWAYS. Any stored value
            // outside the three listed cases leaves the mode as UNKNOWN.
            val norvaTra = CryptoPreferenceManager.sharedPreferences.getString("norvaTra", "apRecommended")!!
            when (norvaTra) {
                "apReqUnlock" -> status = PreferenceMode.WHEN_APP_UNLOCKED.name
                "apReqAppToOpen" -> status = PreferenceMode.APP_OPEN.name
                "apRecommended" -> status = PreferenceMode.ALWAYS.name
            }
            firebaseAnalytics.setUserProperty("access_preference_mode", status)
            // All user properties are set before logEvent, so this door_opening event carries the
            // current opening type, access mode and app state.
            firebaseAnalytics.setUserProperty("app_state", DeviceManager.getScreenState())
            BugfenderLogger.log("EventManager","doorOpeningEvent() bundle ----> ${mapOpeningType(name)}")
            firebaseAnalytics.logEvent("door_opening", openingEventParams)
        }

        /**
         * Translates an opening name into a DoorOpeningType name, matching without regard to case.
         * For example, "Motion" becomes "TWIST_GO" and "NFC" becomes "TAP". Null or empty input
         * gives "UNKNOWN", and a non-empty name that matches none of the four cases is returned
         * unchanged.
         */
        @JvmStatic
        fun mapOpeningType(openingType: String?): String? {
            var openType: String? = openingType
            if (!TextUtils.isEmpty(openType)) {
                if (openType!!.lowercase().equals(OpeningType.MOTION.name, true)) {
                    openType = DoorOpeningType.TWIST_GO.name
                } else if (openType.lowercase().equals(OpeningType.PROXIMITY.name, true)) {
                    openType = DoorOpeningType.WIDGET.name
                } else if (openType.equals("nfc", true)) {
                    openType = DoorOpeningType.TAP.name
                } else if (openType.lowercase().equals(OpeningType.APPLICATION_SPECIFIC.name, true)) {
                    openType = DoorOpeningType.BLUE_BUTTON.name
                }
            } else {
                openType = DoorOpeningType.UNKNOWN.name
            }
            return openType
        }

        /**
         * Logs screen_view with only the screen name; screen_class is put explicitly as null.
         */
        @JvmStatic
        fun screenView(screenName: String?) {
            val screenEventParams = Bundle()
            screenEventParams.putString("screen_name", screenName)
            screenEventParams.putString("screen_class", null)
            firebaseAnalytics.logEvent("screen_view", screenEventParams)
        }

        /**
         * Calls init2 every time, but that call does work only the first time; the shared instance
         * is then created if it does not exist yet.
         */
        @JvmStatic
        fun getInstance2(context: Context?): EventManager? {
            Logger.logInfo("EventManager", "getInstance() called with: context = [$context]")
            init2(context)
            if (instance == null) {
                instance = EventManager()
            }
            return instance
        }

        /**
         * Copies identifiers from CryptoPreferenceManager into user properties and finishes with
         * updateLocationUuid. In Firebase Analytics, passing a null value clears that property.
         */
        @JvmStatic
        fun setUserProperties() {
            TextUtils.isEmpty(CryptoPreferenceManager.sharedPreferences.getString("user_detail", null))
            firebaseAnalytics.setUserProperty("user_id", CryptoPreferenceManager.userModel?.userId)
            firebaseAnalytics.setUserProperty("user_uuid", CryptoPreferenceManager.customerUuid)
            firebaseAnalytics.setUserProperty("user_name", CryptoPreferenceManager.userUuid)
            firebaseAnalytics.setUserProperty("user_email", CryptoPreferenceManager.userId)
            updateLocationUuid()
        }

        @JvmStatic
        fun init2(context: Context?) {
            BugfenderLogger.log("EventManager", "init() called with: context = [$context]")
            // The isInitialized guard makes this run only once. firebaseAnalytics is assigned
            // before getInstance2 is called, so the nested init2 inside that call finds it already
            // set and returns at once instead of recursing. A null context on the first call
            // throws at context!!.
            if (!::firebaseAnalytics.isInitialized) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
                getInstance2(context)
                setUserProperties()
            }
        }

        /**
         * Reads last_property_location_opened_by_user, using an empty string when the key is
         * missing, and sets it as location_uuid.
         */
        @JvmStatic
        fun updateLocationUuid() {
            BugfenderLogger.log(
                "EventManager",
                ("update location UUID for the user = ["
                    + CryptoPreferenceManager.sharedPreferences.getString("last_property_location_opened_by_user", "")
                    + "]")
            )
            firebaseAnalytics.setUserProperty(
                "location_uuid",
                CryptoPreferenceManager.sharedPreferences.getString("last_property_location_opened_by_user", "")
            )
        }
    }

    /**
     * mapOpeningType reports only each constant's name; getInt gives its numeric code, for example
     * TAP is 2.
     */
    enum class DoorOpeningType(private val value: Int) {
        UNKNOWN(0), TWIST_GO(1), TAP(2), WIDGET(3), BLUE_BUTTON(4);

        fun getInt(): Int {
            return value
        }
    }

    /**
     * doorOpeningEvent2 reports the constant's name, not this number.
     */
    enum class PreferenceMode(private val value: Int) {
        UNKNOWN(0), ALWAYS(1), WHEN_APP_UNLOCKED(2), APP_OPEN(3);

        fun getInt(): Int {
            return value
        }
    }

    enum class ScreenType(private val value: Int) {
        SCREEN_OFF(1), SCREEN_ON_LOCKED(2), SCREEN_UNLOCKED(3), APP_ON_SCREEN(4);

        fun getInt(): Int {
            return value
        }
    }

    enum class GeoFenceType(private val value: Int) {
        ENTERED(1), EXITED(2);

        fun getInt(): Int {
            return value
        }
    }

    /**
     * The codes do not follow declaration order: STOP is 0, START is 1 and RESTART is 2.
     */
    enum class ScanType(private val value: Int) {
        START(1), STOP(0), RESTART(2);

        fun getInt(): Int {
            return value
        }
    }
}
