package app.cardlist

import java.util.ArrayList
import com.google.gson.annotations.SerializedName as b_2

/**
 * The list is a mutable ArrayList behind a val, and copy() shares it, so changing a copy's list
 * also changes the original's.
 */
data class CardListModel(
    @b_2("data")
    val data: ArrayList<CardData>,
    @b_2("meta")
    val meta: Meta
) {

    /**
     * Equality and hashCode cover every field, including the Any ones, so two entries with the
     * same uuid but a different updated_at are not equal.
     */
    data class CardData(

        @b_2("bits")
        val bits: Any,
        @b_2("card_number")
        val card_number: String,
        @b_2("card_set")
        val card_set: CardSet?,
        @b_2("end_date")
        val end_date: String,
        @b_2("fc")
        val fc: Any,
        @b_2("hex")
        val hex: Any,
        @b_2("id")
        val id: String,
        @b_2("invitation")
        val invitation: Invitation,
        @b_2(value = "last_used_at", alternate = ["last_used_on"])
        val last_used_on: String,
        @b_2("location_uuid")
        val location_uuid: String,
        @b_2("customer_uuid")
        val customer_uuid: String,
        @b_2("no_format")
        val no_format: Int,
        @b_2("passback_exempt")
        val passback_exempt: Int,
        @b_2("pin")
        val pin: String,
        @b_2("pin_exempt")
        val pin_exempt: Int,
        @b_2("property_id")
        val property_id: String,
        @b_2("user")
        val user: MercuryUser,
        @b_2("property_user")
        val property_user: PropertyUser,
        @b_2("card_locations")
        val card_locations: ArrayList<CardLocations>?,
        @b_2("start_date")
        val start_date: String,
        @b_2("status")
        val status: String,
        @b_2("type")
        val type: String,
        @b_2("uuid")
        val uuid: String,
        @b_2("user_uuid")
        val user_uuid: String,
        @b_2("updated_at")
        val updated_at: String,

        @b_2("badge_type_name")
        val badgeTypeName: String,

        @b_2("badge_type_uuid")
        val badgeTypeUUID: String?,

        @b_2("override_badge_type_settings")
        val overrideBadgeTypeSetting: Boolean,

        @b_2("card_format_uuid")
        val cardFormatUuid: String?,

        @b_2("facility_code")
        val facilityCode: Int?,

        @b_2("card_format")
        val cardFormat: CardFormatModel?,

        @b_2("sub_type")
        val subType: String?,

        @b_2("device_details")
        val deviceDetails: DeviceDetails?,

        @b_2("activation_time")
        val activation_time: String?,
        @b_2("deactivation_time")
        val deactivation_time: String?,


        @b_2("is_passback_exempt")
        val isPassbackExempt: Boolean,
        @b_2("is_pin_exempt")
        val isPinExempt: Boolean
    ) {
        // Only card_set is nullable among CardData's nested objects, so it needs a null check where
        // invitation, user and property_user do not.
        data class CardSet(
            @b_2("id")
            val id: String,
            @b_2("name")
            val name: String
        )

        // Every field is non-null, so the nullability of this whole object sits on
        // CardData.deviceDetails.
        data class DeviceDetails(
            @b_2("capabilities")
            val capabilities: Capabilities,
            @b_2("customer_uuid")
            val customerUuid: String,
            @b_2("device_id")
            val deviceId: String,
            @b_2("device_manufacturer")
            val deviceManufacturer: String,
            @b_2("device_model")
            val deviceModel: String,
            @b_2("device_os")
            val deviceOs: String,
            @b_2("device_type")
            val deviceType: String,
            @b_2("hid_customer_id")
            val hidCustomerId: Int,
            @b_2("hid_user_id")
            val hidUserId: String,
            @b_2("user_uuid")
            val userUuid: String,
            @b_2("uuid")
            val uuid: String
        ) {
            data class Capabilities(
                @b_2("bluetooth")
                val bluetooth: Boolean,
                @b_2("nfc")
                val nfc: Boolean,
                @b_2("ultraWideBand")
                val ultraWideBand: Boolean,
                @b_2("ultraWideBandSecure")
                val ultraWideBandSecure: Boolean
            )
        }

    // expiration_date and status are typed Any, so callers must check the runtime type before
    // using them.
    data class Invitation(
            @b_2("expiration_date")
            val expiration_date: Any,
            @b_2(value = "id", alternate = ["uuid"])
            val id: String,
            @b_2("invitation_code")
            val invitation_code: String,
            @b_2("status")
            val status: Any
        )

        data class MercuryUser(
            @b_2("id")
            val id: String,
            @b_2("name")
            val name: String,
            @b_2("uuid")
            val uuid: String,
            @b_2("email")
            val email: String,
            @b_2("mobile_phone")
            val mobile_phone: String
        )

        // tenant_uuid is Any rather than String, unlike the other uuid fields here.
        data class PropertyUser(
            @b_2("customer_uuid")
            val customer_uuid: String,
            @b_2("id")
            val id: String,
            @b_2("location_uuid")
            val location_uuid: String,
            @b_2("role")
            val role: String,
            @b_2("status")
            val status: String,
            @b_2("tenant_uuid")
            val tenant_uuid: Any,
            @b_2("user")
            val user: User,
            @b_2("user_id")
            val user_id: String,
            @b_2("user_uuid")
            val user_uuid: String,
            @b_2("uuid")
            val uuid: String
        ) {
            /**
             * mobile_phone is Any here while MercuryUser declares it as String, so the two cannot
             * be assigned to each other directly.
             */
            data class User(
                @b_2("avatar_url")
                val avatar_url: AvatarUrl,
                @b_2("email")
                val email: String,
                @b_2("id")
                val id: String,
                @b_2("is_registered")
                val is_registered: Boolean,
                @b_2("mobile_phone")
                val mobile_phone: Any,
                @b_2("name")
                val name: String,
                @b_2("uuid")
                val uuid: String
            ) {
                data class AvatarUrl(
                    @b_2("original")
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
        @b_2("uuid")
        val uuid: String,
        @b_2("name")
        val name: String,
        @b_2("description")
        val description: String,
        @b_2("card_format_number")
        val cardFormatNumber: Int,
        @b_2("card_format_code")
        val cardFormatCode: String,
        @b_2("facility_code")
        val facilityCode: String,
        @b_2("offset")
        val offset: String,
        @b_2("is_facility_code_check_suppress")
        val isFacilityCodeCheckSuppress: Boolean
    )

    data class Meta(
        @b_2("message")
        val message: String,
        @b_2("pagination")
        val pagination: Pagination
    ) {
        /**
         * All counts are non-null Ints, so an absent value cannot be told apart from a real value
         * here.
         */
        data class Pagination(
            @b_2("from")
            val from: Int,
            @b_2("page")
            val page: Int,
            @b_2("pageCount")
            val pageCount: Int,
            @b_2("pageSize")
            val pageSize: Int,
            @b_2("rowCount")
            val rowCount: Int,
            @b_2("to")
            val to: Int
        )
    }
}
