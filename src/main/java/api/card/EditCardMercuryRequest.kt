package api.card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only activation_time, overrideBatchSetting and badgeTypeUUID are required; every other field is
 * nullable.
 */
data class EditCardMercuryRequest(
    @b_2("activation_time") val activation_time: String,
    @b_2("deactivation_time") val deactivation_time: String?,
    @b_2("is_passback_exempt") val is_passback_exempt: Boolean?,
    @b_2("is_pin_exempt") val is_pin_exempt: Boolean?,
    @b_2("override_badge_type_settings") val overrideBatchSetting: Boolean,
    @b_2("badge_type_uuid") val badgeTypeUUID: String,
    @b_2("card_format_uuid") val cardFormatUuid: String?,
    @b_2("facility_code") val facilityCode: Int?
)
