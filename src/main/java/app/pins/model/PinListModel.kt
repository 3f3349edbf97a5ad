/*
 * Describes the JSON body of a paged PIN listing so that Gson can turn it into Kotlin objects. The
 * top-level model holds a list of PinData records under "data" and a Meta block under "meta". Each
 * record nests an invitation, plus a property user with its own user and avatar, and it reuses the
 * user and location types from the card list model. There are no methods here: all mapping rests
 * on the @SerializedName keys, so renaming a property is harmless, but changing a key string
 * breaks parsing.
 */
package app.pins.model

import app.cardlist.CardListModel
import app.cardlist.CardLocations
import com.google.gson.annotations.SerializedName

/**
 * Gson builds these classes without running Kotlin's constructor null checks, so a missing "data"
 * or "meta" key leaves a non-null property holding null.
 */
data class PinListModel(
    @SerializedName("data")
    val pinData: ArrayList<PinData>,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * One PIN record. Fields typed Any receive whatever Gson infers from the JSON: a string stays
     * String, a number becomes Double, an object becomes a map and null stays null, so readers
     * must cast. The pairs passback_exempt/is_passback_exempt and pin_exempt/is_pin_exempt are
     * separate keys read as Int and Boolean, and nothing here keeps them in step.
     */
    data class PinData(
        @SerializedName("bits")
        val bits: Any,
        @SerializedName("end_date")
        val end_date: String,
        @SerializedName("fc")
        val fc: Any,
        @SerializedName("hex")
        val hex: Any,
        @SerializedName("id")
        val id: String,
        @SerializedName("invitation")
        val invitation: Invitation,
        @SerializedName("last_used_on")
        val last_used_on: String,
        @SerializedName("location_uuid")
        val location_uuid: String,
        @SerializedName("no_format")
        val no_format: Int,
        @SerializedName("passback_exempt")
        val passback_exempt: Int,
        @SerializedName("pin")
        val pin: String,
        @SerializedName("pin_exempt")
        val pin_exempt: Int,
        @SerializedName("property_id")
        val property_id: String,
        @SerializedName("property_user")
        val property_user: PropertyUser,
        @SerializedName("user")
        val user: CardListModel.CardData.MercuryUser,
        @SerializedName("card_locations")
        val card_locations: ArrayList<CardLocations>?,
        @SerializedName("start_date")
        val start_date: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("updated_at")
        val updated_at: String,
        @SerializedName("uuid")
        val uuid: String,
        @SerializedName("user_uuid")
        val user_uuid: String,
        @SerializedName("override_badge_type_settings")
        val override_badge_type_settings: Boolean,
        @SerializedName("badge_type_name")
        val badge_type_name: String,
        @SerializedName("badge_type_uuid")
        val badge_type_uuid: String?,
        @SerializedName("activation_time")
        val activation_time: String?,
        @SerializedName("deactivation_time")
        val deactivation_time: String?,
        @SerializedName("is_passback_exempt")
        val isPassbackExempt: Boolean,
        @SerializedName("is_pin_exempt")
        val isPinExempt: Boolean
    ) {
        // Every field is Any, so an invitation parses whatever value types the server sends; a
        // JSON null for "invitation" leaves the PinData property null despite its non-null type.
        data class Invitation(
            @SerializedName("expiration_date")
            val expiration_date: Any,
            @SerializedName("id")
            val id: Any,
            @SerializedName("invitation_code")
            val invitation_code: Any,
            @SerializedName("status")
            val status: Any
        )

        // The person's membership record at a property; tenant_uuid is Any, so a JSON null, a
        // string or a number are all accepted.
        data class PropertyUser(
            @SerializedName("customer_uuid")
            val customer_uuid: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("location_uuid")
            val location_uuid: String,
            @SerializedName("role")
            val role: String,
            @SerializedName("status")
            val status: String,
            @SerializedName("tenant_uuid")
            val tenant_uuid: Any,
            @SerializedName("user")
            val user: User,
            @SerializedName("user_id")
            val user_id: String,
            @SerializedName("user_uuid")
            val user_uuid: String,
            @SerializedName("uuid")
            val uuid: String
        ) {
            /**
             * mobile_phone is Any, so if the server sends it as a number, for example 42, it
             * arrives as the Double 42.0 rather than a string.
             */
            data class User(
                @SerializedName("avatar_url")
                val avatar_url: AvatarUrl,
                @SerializedName("email")
                val email: String,
                @SerializedName("id")
                val id: String,
                @SerializedName("is_registered")
                val is_registered: Boolean,
                @SerializedName("mobile_phone")
                val mobile_phone: Any,
                @SerializedName("name")
                val name: String,
                @SerializedName("uuid")
                val uuid: String
            ) {
                /**
                 * Only the "original" key is read; Gson ignores any other keys inside avatar_url.
                 */
                data class AvatarUrl(
                    @SerializedName("original")
                    val original: String
                )
            }
        }
    }

    data class Meta(
        @SerializedName("message")
        val message: String,
        @SerializedName("pagination")
        val pagination: Pagination
    ) {
        /**
         * Paging counters are copied as the server sends them, and nothing here checks that from,
         * to, page and pageCount agree. Gson reads these JSON numbers into Int, so a fractional
         * value such as 2.5 makes parsing fail.
         */
        data class Pagination(
            @SerializedName("from")
            val from: Int,
            @SerializedName("page")
            val page: Int,
            @SerializedName("pageCount")
            val pageCount: Int,
            @SerializedName("pageSize")
            val pageSize: Int,
            @SerializedName("rowCount")
            val rowCount: Int,
            @SerializedName("to")
            val to: Int
        )
    }
}
