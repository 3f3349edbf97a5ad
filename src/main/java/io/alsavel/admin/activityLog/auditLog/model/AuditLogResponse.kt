/*
 * Gson maps a paged audit-log API response onto these classes: a list of event records plus a
 * message and pagination block. Several fields list alternate JSON keys, so payloads that name the
 * same value differently (for example "message" versus "event_message", or "time" versus
 * "event_time") fill the same property. Each event record can turn its timestamp string into a UTC
 * Date through getEventDate. The actor part of a record gives avatar URLs looked up by the keys
 * "40" and "150".
 */
package io.alsavel.admin.activityLog.auditLog.model

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.annotations.SerializedName
import app.log.BugfenderLogger
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Gson sets these properties by reflection rather than through Kotlin null checks, so a key
 * missing from the JSON can leave a non-null property null at runtime.
 */
data class AuditLogResponse(
    @SerializedName("data")
    val data: ArrayList<Data>,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * A single audit event. Properties typed Any take whatever Gson's default mapping produces for
     * that JSON value, such as a map, list, number or string. Card, door and controller may arrive
     * both at the top level and inside event_details.
     */
    data class Data(
        @SerializedName("actor")
        val actor: Actor?,
        @SerializedName("actor_tenant_name")
        val actor_tenant_name: String,
        @SerializedName("actor_tenant_uuid")
        val actor_tenant_uuid: String,
        @SerializedName("api_key_name")
        val api_key_name: String,
        @SerializedName("camera_uuid")
        val camera_uuid: Any,
        @SerializedName("camera_uuids")
        val camera_uuids: List<Any>,
        @SerializedName("created_at")
        val created_at: String,
        @SerializedName("elevator")
        val elevator: Any,
        @SerializedName("event_action")
        val event_action: String,
        @SerializedName("event_details")
        val event_details: EventDetails,
        @SerializedName(value = "event_hw_info", alternate = ["additional_info"])
        val event_hw_info: Map<String, String>?,
        @SerializedName(value = "event_message", alternate = ["message"])
        val event_message: String,
        @SerializedName("event_note")
        val event_note: Any,
        @SerializedName(value = "event_style", alternate = ["style"])
        val event_style: EventStyle?,
        @SerializedName(value = "event_time", alternate = ["time"])
        val event_time: String,
        @SerializedName("event_type")
        val event_type: String,
        @SerializedName("event_video_path")
        val event_video_path: Any,
        @SerializedName("floor")
        val floor: Any,
        @SerializedName("id")
        val id: String,
        @SerializedName("ip_address")
        val ip_address: Any,
        @SerializedName("property_id")
        val property_id: String,
        @SerializedName("card")
        val card: EventDetails.Card?,
        @SerializedName("door")
        val door: Door?,
        @SerializedName("controller")
        val controller: MercuryController?
    ) {

        // Describes who triggered the event. The nested "user" object is read into
        // mercuryUserDetails, which carries its own name and avatar map.
        data class Actor(
            @SerializedName("elevator_access_group")
            val elevator_access_group: Any,
            @SerializedName("property_user_id")
            val property_user_id: String,
            @SerializedName("property_user_role")
            val property_user_role: String,
            @SerializedName("type")
            val type: String,
            @SerializedName(value = "avatar_url", alternate = ["user_avatar_url"])
            val avatar_url: Map<String, String>?,
            @SerializedName("user_cost_center")
            val user_cost_center: Any,
            @SerializedName("user_department")
            val user_department: Any,
            @SerializedName("user_email")
            val user_email: String,
            @SerializedName("user_employee_number")
            val user_employee_number: Any,
            @SerializedName("user_id")
            val user_id: String,
            @SerializedName("user_location_access_groups")
            val user_location_access_groups: List<Any>,
            @SerializedName(value = "user_name", alternate = ["name"])
            val user_name: String,
            @SerializedName("user_uuid")
            val user_uuid: String,
            @SerializedName("user")
            val mercuryUserDetails: MercuryUserDetails?
        ) {
            fun getAvatarSmall(): String? {
                // The comparison with true turns a null avatar map into false, so an absent map
                // and an absent "40" key both return an empty string, never null.
                return if (avatar_url?.containsKey("40") == true) {
                    avatar_url["40"]
                } else ""
            }

            /**
             * Works like getAvatarSmall but reads the "150" entry, with the same empty-string
             * result when the map or the key is missing.
             */
            fun getAvatarLarge(): String? {
                return if (avatar_url?.containsKey("150") == true) {
                    this.avatar_url["150"]
                } else ""
            }


            /**
             * Has three constants, while the ACTOR_TYPE nested in MercuryUserDetails has only
             * PERSON and SYSTEM.
             */
            enum class ACTOR_TYPE {
                PERSON, USER, SYSTEM
            }
        }


        // Hardware references attached to an event. Each part may be absent, and every field of
        // the nested classes defaults to null.
        data class EventDetails(
            @SerializedName("card")
            val card: Card?,
            @SerializedName("controller")
            val controller: Controller?,
            @SerializedName("interface")
            val `interface`: Interface?,
            @SerializedName("reader")
            val reader: Reader?
        ) {

            /**
             * This class also types the top-level card property of Data.
             */
            data class Card(
                @SerializedName("card_number")
                val card_number: String? = null,
                @SerializedName("id")
                val id: String? = null
            )

            data class Controller(
                @SerializedName("id")
                val id: String? = null,
                @SerializedName("site_location")
                val site_location: String? = null
            )

            data class Interface(
                @SerializedName("id")
                val id: String? = null,
                @SerializedName("site_location")
                val site_location: String? = null
            )

            data class Reader(
                @SerializedName("id")
                val id: String? = null,
                @SerializedName("site_location")
                val site_location: String? = null
            )
        }


        data class EventStyle(
            @SerializedName("icon")
            val icon: String
        )

        // A value such as "...T10:15:30.250Z" matches the first pattern. A value such as
        // "...T10:15:30Z" fails the probe, so the pattern without milliseconds is used.
        fun getEventDate(): Date {
            // Probe with milliseconds first and fall back to the format without them
            var sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            try {
                // The parsed result is thrown away. This call only decides which pattern the real
                // parse below will use.
                sdf.parse(event_time)
            } catch (e: ParseException) {
                // If this pattern does not match either, the parse below throws and the catch
                // branch handles it.
                sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            }

            return try {
                // The quoted 'Z' is matched as literal text, not read as a zone, so the UTC zone
                // must be set before parsing or the time would be read in the device's zone.
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                // DateFormat.parse(String) throws on failure instead of returning null. The !!
                // only turns the platform type into a non-null Date.
                sdf.parse(event_time)!!
            } catch (exception: Throwable) {
                // Any Throwable is caught here, reported to Crashlytics and to Bugfender, and
                // replaced with the current time. Callers therefore always get a Date, but a
                // malformed timestamp appears as the moment of the call.
                FirebaseCrashlytics.getInstance().recordException(exception)
                BugfenderLogger.logRemote("AlsavelLogger", exception.message)
                Date()
            }
        }

        data class Door(
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("uuid")
            val uuid: String? = null
        )

        data class MercuryController(
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("uuid")
            val uuid: String? = null
        )

        // Holds the nested user object, whose avatar map has the same string-keyed shape as
        // Actor.avatar_url.
        data class MercuryUserDetails(
            @SerializedName("name")
            val name: String,
            @SerializedName("avatar_url")
            val avatar_url: Map<String, String>?
        ) {
            enum class ACTOR_TYPE {
                PERSON, SYSTEM
            }

        }

    }

    /**
     * The response envelope's metadata: a message string and paging details.
     */
    data class Meta(
        @SerializedName("message")
        val message: String,
        @SerializedName("pagination")
        val pagination: Pagination
    ) {
        /**
         * from, page, pageCount and to are kept as strings, while pageSize and rowCount are Ints.
         * rowCount also accepts the "row_count" key.
         */
        data class Pagination(
            @SerializedName("from")
            val from: String,
            @SerializedName("page")
            val page: String,
            @SerializedName("pageCount")
            val pageCount: String,
            @SerializedName("pageSize")
            val pageSize: Int,
            @SerializedName(value = "rowCount", alternate = ["row_count"])
            val rowCount: Int,
            @SerializedName("to")
            val to: String
        )
    }
}
