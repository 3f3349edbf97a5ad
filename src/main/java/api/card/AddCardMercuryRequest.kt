package api.card

import com.google.gson.annotations.SerializedName as b_2

/**
 * card_number is Any?, so either a number or a string can be passed; type defaults to null.
 */
data class AddCardMercuryRequest(
    @b_2("activation_time") val activation_time: String,
    @b_2("deactivation_time") val deactivation_time: String?,
    @b_2("is_passback_exempt") val is_passback_exempt: Boolean?,
    @b_2("is_pin_exempt") val is_pin_exempt: Boolean?,
    @b_2("type") val type: String? = null,
    @b_2("card_number") val card_number: Any?,
    @b_2("user_uuid") val user_uuid: String,
    @b_2("override_badge_type_settings") val overrideBatchSetting: Boolean,
    @b_2("badge_type_uuid") val badgeTypeUUID: String,
    @b_2("card_format_uuid") val cardFormatUuid: String?,
    @b_2("facility_code") val facilityCode: Int?,
)
