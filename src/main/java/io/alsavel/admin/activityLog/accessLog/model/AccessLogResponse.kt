/*
 * Holds one page of access-log events as read by Gson from the "data" and "meta" keys: a list of
 * events plus a message and pagination block. Alternate serialized names let several fields accept
 * either of two JSON spellings. Each event can turn its event_time string into a UTC Date, trying
 * a pattern with milliseconds and then one without. On failure it reports to Crashlytics and
 * Bugfender and uses the current time. Actor and user records pick sized avatar URLs out of a map
 * keyed by size.
 */
package io.alsavel.admin.activityLog.accessLog.model

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import app.log.BugfenderLogger

/**
 * Top-level response; the data list keeps the order of the JSON array.
 */
data class AccessLogResponse(
    @SerializedName("data")
    val data: ArrayList<Data>,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * One access-log event. A card, door and controller can arrive at the top level, and a card
     * and controller also under event_details. The two sources are separate fields, and nothing
     * here merges them.
     */
    data class Data(
        @SerializedName("actor")
        val actor: Actor?,
        @SerializedName("actor_tenant_name")
        val actor_tenant_name: String,
        @SerializedName("actor_tenant_uuid")
        val actor_tenant_uuid: String,
        @SerializedName("cameras")
        val camera_uuids: List<String>?,
        @SerializedName("created_at")
        val created_at: String,
        @SerializedName("elevator")
        val elevator: Any,
        @SerializedName("event_action")
        val event_action: String,
        @SerializedName("event_details")
        val event_details: EventDetails,
        @SerializedName("event_hw_info", alternate = ["additional_info"])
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
        val controller: MercuryController?,
        @SerializedName("is_building_event")
        val isBuildingEvent: Boolean?
    ) {
        // Hardware parts behind the event; every nested field is nullable, so any of them may be
        // missing from the JSON.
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
            data class Card(
                @SerializedName("card_number")
                val card_number: String?,
                @SerializedName("id")
                val id: String?
            )

            data class Controller(
                @SerializedName("id")
                val id: String?,
                @SerializedName("site_location")
                val site_location: String?
            )

            data class Interface(
                @SerializedName("id")
                val id: String?,
                @SerializedName("site_location")
                val site_location: String?
            )

            data class Reader(
                @SerializedName("id")
                val id: String?,
                @SerializedName("site_location")
                val site_location: String?
            )
        }

        // Who caused the event; Data.actor is nullable, so callers must handle events with no
        // actor.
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
            /**
             * Returns the URL stored under key "150", or "" when the map is null or lacks that
             * key. An empty string, not null, marks "no avatar", and the String? type comes only
             * from the map lookup.
             */
            fun getAvatar150Url(): String?
            {
                return if(avatar_url!=null){
                    if(avatar_url.containsKey("150")){
                        avatar_url["150"]
                    }else{
                        // A plain return exits the function at once rather than producing a value
                        // for the if expression; the result is the same "".
                        return ""
                    }
                }else{
                  return ""
                }
            }
            /**
             * Same lookup as getAvatar150Url but for key "40"; a map holding only "150" yields ""
             * here and does not fall back to the other size.
             */
            fun getAvatar40Url(): String?
            {
                return if(avatar_url!=null){
                    if(avatar_url.containsKey("40")){
                        avatar_url["40"]
                    }else{
                        return ""
                    }
                }else{
                    return ""
                }
            }
            /**
             * Four actor kinds; the type field above is read as a plain String, not as this enum.
             */
            enum class ACTOR_TYPE(){
                PERSON,USER,SYSTEM,API_KEY
            }
        }

        // Door named by the event; both fields nullable, so a door object may carry only one of
        // them.
        data class Door(
            @SerializedName("name")
            val name: String?,
            @SerializedName("uuid")
            val uuid: String?
        )

        data class MercuryController(
            @SerializedName("name")
            val name: String?,
            @SerializedName("uuid")
            val uuid: String?
        )

        // Only the icon name is kept from the style object; it is read from either "event_style"
        // or "style".
        data class EventStyle(
            @SerializedName("icon")
            val icon: String
        )

        // Tries the pattern with milliseconds first and falls back to the one without them.
        fun parseEventTime(): Date {
            /**
             * This first parse only tests which pattern fits, and its result is discarded. It runs
             * in the default time zone, which does not matter because only success or
             * failure decides the pattern.
             */
            val formatter =
                try {
                    // Throws when the text has no fractional seconds, so a value ending ":30Z"
                    // falls to the catch branch while ":30.123Z" keeps this pattern.
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).parse(event_time)
                    // A fresh instance is built because the probe above was not kept; this one
                    // gets its time zone set below.
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                } catch (e: Exception) {
                    // Any exception from the probe selects this pattern, not only a parse
                    // mismatch.
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                }

            return try {
                // The Z is a quoted literal, so the pattern ignores it; setting UTC here makes
                // "T10:00:00Z" mean 10:00 UTC on every device instead of local time.
                formatter.timeZone = TimeZone.getTimeZone("UTC")
                formatter.parse(event_time)!!
            }catch (t: kotlin.Throwable){
                // Every Throwable ends here, errors included, and is reported before falling back.
                FirebaseCrashlytics.getInstance().recordException(t)
                BugfenderLogger.logRemote("AlsavelLogger", t.message)
                // The current time stands in for an unreadable timestamp, so callers get a Date
                // that looks valid and cannot tell it apart from a real one.
                Date()
            }
        }

        // Epoch milliseconds of the event time. Parse failures already become the current time
        // inside parseEventTime, so null comes back only when an exception escapes that method.
        fun getEventTimeMillis(): Long?{
            return try{
                parseEventTime().time
            }catch (e: Exception){
                FirebaseCrashlytics.getInstance().recordException(e)
                BugfenderLogger.logRemote("AlsavelLogger", e.toString())
                null
            }
        }

        // User details read from the actor's "user" key; its avatar helpers follow the same rules
        // as Actor's, returning "" when the map or key is absent.
        data class MercuryUserDetails(
            @SerializedName("name")
            val name: String,
            @SerializedName("avatar_url")
            val avatar_url: Map<String, String>?
        ) {
            fun getAvatar150Url(): String?
            {
                return if(avatar_url!=null){
                    if(avatar_url.containsKey("150")){
                        avatar_url["150"]
                    }else{
                        return ""
                    }
                }else{
                    return ""
                }
            }
            fun getAvatar40Url(): String?
            {
                return if(avatar_url!=null){
                    if(avatar_url.containsKey("40")){
                        avatar_url["40"]
                    }else{
                        return ""
                    }
                }else{
                    return ""
                }
            }
            /**
             * A second, two-value ACTOR_TYPE scoped to this class, separate from the one in Actor.
             */
            enum class ACTOR_TYPE(){
                PERSON,SYSTEM
            }
        }
    }

    /**
     * Response metadata; pagination is non-nullable in Kotlin, so code reading it expects the JSON
     * to always include it.
     */
    data class Meta(
        @SerializedName("message")
        val message: String,
        @SerializedName("pagination")
        val pagination: Pagination
    ) {
        /**
         * from, page, pageCount and to are Strings while pageSize and rowCount are Ints, so page
         * arithmetic needs a conversion first; rowCount also accepts "row_count".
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

    /**
     * Same form as the generated data-class text, and nested Data and Meta print through their own
     * data-class toString.
     */
    override fun toString(): String {
        return "AccessLogResponse(data=$data, meta=$meta)"
    }
}
