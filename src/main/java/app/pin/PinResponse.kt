/*
 * Parses a PIN record reply with Gson into nested data classes with no logic of their own. The top
 * level splits into the record and a meta message, and the record nests invitation, property-user,
 * user and avatar objects. The user and card_locations fields reuse the card-list types.
 */
package app.pin

import app.cardlist.CardListModel.CardData.MercuryUser
import app.cardlist.CardLocations
import com.google.gson.annotations.SerializedName

/**
 * Gson fills properties reflectively, so a missing or null JSON key can leave even a
 * non-null-typed property null at runtime.
 */
data class PinResponse(
    @SerializedName("data") val `data`: PinResponseData,
    @SerializedName("meta") val meta: Meta
) {
    /**
     * Properties typed Any take whatever JSON value arrives (a string, a Double for any number, a
     * map, a list, a Boolean or null), so callers must check the type first. passback_exempt is
     * read as a String here, while EditPinRequestModel sends an Int? under that key.
     */
    data class PinResponseData(
        @SerializedName("bits") val bits: Any,
        @SerializedName("end_date") val end_date: Any,
        @SerializedName("fc") val fc: Any,
        @SerializedName("hex") val hex: Any,
        @SerializedName("id") val id: String,
        @SerializedName("invitation") val invitation: Invitation,
        @SerializedName("last_used_on") val last_used_on: String,
        @SerializedName("location_uuid") val location_uuid: String,
        @SerializedName("no_format") val no_format: String,
        @SerializedName("passback_exempt") val passback_exempt: String,
        @SerializedName("pin") val pin: String,
        @SerializedName("pin_exempt") val pin_exempt: String,
        @SerializedName("property_id") val property_id: String,
        @SerializedName("property_user") val property_user: PropertyUser,
        @SerializedName("user") val user: MercuryUser,
        @SerializedName("card_locations") val card_locations: ArrayList<CardLocations>,
        @SerializedName("start_date") val start_date: String,
        @SerializedName("status") val status: String,
        @SerializedName("type") val type: String,
        @SerializedName("updated_at") val updated_at: String,
        @SerializedName("uuid") val uuid: String,
        @SerializedName("user_uuid") val user_uuid: String,
        @SerializedName("override_badge_type_settings") val override_badge_type_settings: Boolean,
        @SerializedName("badge_type_name") val badge_type_name: String,
        @SerializedName("badge_type_uuid") val badge_type_uuid: String?

    ) {
        // All four invitation fields are Any, so none reaches callers with a fixed type.
        data class Invitation(
            @SerializedName("expiration_date") val expiration_date: Any,
            @SerializedName("id") val id: Any,
            @SerializedName("invitation_code") val invitation_code: Any,
            @SerializedName("status") val status: Any
        )

        // Nested under property_user; tenant_uuid is Any and may hold null or any JSON type.
        data class PropertyUser(
            @SerializedName("customer_uuid") val customer_uuid: String,
            @SerializedName("id") val id: String,
            @SerializedName("location_uuid") val location_uuid: String,
            @SerializedName("role") val role: String,
            @SerializedName("status") val status: String,
            @SerializedName("tenant_uuid") val tenant_uuid: Any,
            @SerializedName("user") val user: User,
            @SerializedName("user_id") val user_id: String,
            @SerializedName("user_uuid") val user_uuid: String,
            @SerializedName("uuid") val uuid: String
        ) {
            /**
             * mobile_phone is Any, unlike the string fields beside it, so its JSON type is not
             * fixed.
             */
            data class User(
                @SerializedName("avatar_url") val avatar_url: AvatarUrl,
                @SerializedName("email") val email: String,
                @SerializedName("id") val id: String,
                @SerializedName("is_registered") val is_registered: Boolean,
                @SerializedName("mobile_phone") val mobile_phone: Any,
                @SerializedName("name") val name: String,
                @SerializedName("uuid") val uuid: String
            ) {
                /**
                 * Holds one avatar URL under the original key.
                 */
                data class AvatarUrl(
                    @SerializedName("original") val original: String
                )
            }
        }

    }

    /**
     * Same shape as GeneratePinResponse.Meta but a separate type, so the two do not interchange.
     */
    data class Meta(
        @SerializedName("message") val message: String
    )

}
