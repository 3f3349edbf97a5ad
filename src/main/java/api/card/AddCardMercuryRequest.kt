/*
 * Gson request body for adding a card; SerializedName binds each property to its snake_case JSON
 * key, so Kotlin names such as overrideBatchSetting and badgeTypeUUID can differ from the wire
 * names.
 */
package api.card

import com.google.gson.annotations.SerializedName

/**
 * card_number is Any?, so Gson writes whatever runtime type the caller passes; type is the only
 * property with a default, which is null.
 */
data class AddCardMercuryRequest(
    @SerializedName("activation_time") val activation_time: String,
    @SerializedName("deactivation_time") val deactivation_time: String?,
    @SerializedName("is_passback_exempt") val is_passback_exempt: Boolean?,
    @SerializedName("is_pin_exempt") val is_pin_exempt: Boolean?,
    @SerializedName("type") val type: String? = null,
    @SerializedName("card_number") val card_number: Any?,
    @SerializedName("user_uuid") val user_uuid: String,
    @SerializedName("override_badge_type_settings") val overrideBatchSetting: Boolean,
    @SerializedName("badge_type_uuid") val badgeTypeUUID: String,
    @SerializedName("card_format_uuid") val cardFormatUuid: String?,
    @SerializedName("facility_code") val facilityCode: Int?,
)
