/*
 * Holds the JSON reply for a paginated list of cards, built by Gson from the @SerializedName keys
 * rather than the Kotlin property names. The top object pairs the list of cards with a meta block
 * of message and paging numbers. Each card nests its set, format, device, invitation and user
 * records. Gson fills fields by reflection, so a key missing from the JSON leaves even a non-null
 * Kotlin property null. As data classes, equality and hashing cover every constructor property,
 * and the ArrayList fields compare by content.
 */
package app.cardlist

import java.util.ArrayList
import com.google.gson.annotations.SerializedName

/**
 * An empty JSON array gives an empty data list, while a missing "data" key leaves the property
 * null despite its type.
 */
data class CardListModel(
    @SerializedName("data")
    val data: ArrayList<CardData>,
    @SerializedName("meta")
    val meta: Meta
) {

    /**
     * The fields typed Any (bits, fc, hex) take whatever Gson's object adapter builds, so a JSON
     * number such as 12 arrives as the Double 12.0, and an object arrives as a map. last_used_on
     * is filled from either "last_used_at" or "last_used_on", and it is written back as
     * "last_used_at". The Int flags passback_exempt and pin_exempt are read from keys separate
     * from the Boolean isPassbackExempt and isPinExempt, and nothing here keeps each pair in
     * agreement.
     */
    data class CardData(

        @SerializedName("bits")
        val bits: Any,
        @SerializedName("card_number")
        val card_number: String,
        @SerializedName("card_set")
        val card_set: CardSet?,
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
        @SerializedName(value = "last_used_at", alternate = ["last_used_on"])
        val last_used_on: String,
        @SerializedName("location_uuid")
        val location_uuid: String,
        @SerializedName("customer_uuid")
        val customer_uuid: String,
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
        @SerializedName("user")
        val user: MercuryUser,
        @SerializedName("property_user")
        val property_user: PropertyUser,
        @SerializedName("card_locations")
        val card_locations: ArrayList<CardLocations>?,
        @SerializedName("start_date")
        val start_date: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("uuid")
        val uuid: String,
        @SerializedName("user_uuid")
        val user_uuid: String,
        @SerializedName("updated_at")
        val updated_at: String,

        @SerializedName("badge_type_name")
        val badgeTypeName: String,

        @SerializedName("badge_type_uuid")
        val badgeTypeUUID: String?,

        @SerializedName("override_badge_type_settings")
        val overrideBadgeTypeSetting: Boolean,

        @SerializedName("card_format_uuid")
        val cardFormatUuid: String?,

        @SerializedName("facility_code")
        val facilityCode: Int?,

        @SerializedName("card_format")
        val cardFormat: CardFormatModel?,

        @SerializedName("sub_type")
        val subType: String?,

        @SerializedName("device_details")
        val deviceDetails: DeviceDetails?,

        @SerializedName("activation_time")
        val activation_time: String?,
        @SerializedName("deactivation_time")
        val deactivation_time: String?,


        @SerializedName("is_passback_exempt")
        val isPassbackExempt: Boolean,
        @SerializedName("is_pin_exempt")
        val isPinExempt: Boolean
    ) {
        // Only card_set is nullable among CardData's nested objects, so it needs a null check where
        // invitation, user and property_user do not.
        data class CardSet(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )

        // Every field is non-null, so the nullability of this whole object sits on
        // CardData.deviceDetails.
        data class DeviceDetails(
            @SerializedName("capabilities")
            val capabilities: Capabilities,
            @SerializedName("customer_uuid")
            val customerUuid: String,
            @SerializedName("device_id")
            val deviceId: String,
            @SerializedName("device_manufacturer")
            val deviceManufacturer: String,
            @SerializedName("device_model")
            val deviceModel: String,
            @SerializedName("device_os")
            val deviceOs: String,
            @SerializedName("device_type")
            val deviceType: String,
            @SerializedName("hid_customer_id")
            val hidCustomerId: Int,
            @SerializedName("hid_user_id")
            val hidUserId: String,
            @SerializedName("user_uuid")
            val userUuid: String,
            @SerializedName("uuid")
            val uuid: String
        ) {
            /**
             * These keys are camelCase, unlike the snake_case used elsewhere, and each must match
             * the JSON exactly or the Boolean stays at its default of false.
             */
            data class Capabilities(
                @SerializedName("bluetooth")
                val bluetooth: Boolean,
                @SerializedName("nfc")
                val nfc: Boolean,
                @SerializedName("ultraWideBand")
                val ultraWideBand: Boolean,
                @SerializedName("ultraWideBandSecure")
                val ultraWideBandSecure: Boolean
            )
        }

    // id is read from "id" or "uuid", whichever appears, and if both appear the later one in the
    // JSON wins. expiration_date and status are typed Any, so their runtime type depends on the
    // JSON: a string, a Double, a map or null.
    data class Invitation(
            @SerializedName("expiration_date")
            val expiration_date: Any,
            @SerializedName(value = "id", alternate = ["uuid"])
            val id: String,
            @SerializedName("invitation_code")
            val invitation_code: String,
            @SerializedName("status")
            val status: Any
        )

        // Filled from the card's "user" key, and separate from PropertyUser.User. Here
        // mobile_phone is a String, while that other class types it as Any.
        data class MercuryUser(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("uuid")
            val uuid: String,
            @SerializedName("email")
            val email: String,
            @SerializedName("mobile_phone")
            val mobile_phone: String
        )

        // tenant_uuid is typed Any, so a JSON null or a string both fit without a parse error. The
        // nested user is read from this object's own "user" key.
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
            // avatar_url is expected as a JSON object, not a plain string, so a bare URL string
            // there would fail to parse into AvatarUrl.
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
                 * Holds only the "original" entry of the avatar object, and Gson skips any other
                 * keys in it.
                 */
                data class AvatarUrl(
                    @SerializedName("original")
                    val original: String
                )
            }
        }
    }

    /**
     * facility_code is a String here but an Int? on CardData, so comparing the two needs an explicit
     * conversion.
     */
    data class CardFormatModel(
        @SerializedName("uuid")
        val uuid: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("card_format_number")
        val cardFormatNumber: Int,
        @SerializedName("card_format_code")
        val cardFormatCode: String,
        @SerializedName("facility_code")
        val facilityCode: String,
        @SerializedName("offset")
        val offset: String,
        @SerializedName("is_facility_code_check_suppress")
        val isFacilityCodeCheckSuppress: Boolean
    )

    /**
     * Shares the reply with data, and carries the server's message text next to the paging block.
     */
    data class Meta(
        @SerializedName("message")
        val message: String,
        @SerializedName("pagination")
        val pagination: Pagination
    ) {
        /**
         * Each number is taken as sent, and no check here ties pageCount, rowCount, pageSize, from
         * and to to one another.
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
