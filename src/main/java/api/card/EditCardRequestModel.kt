package api.card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Exemption flags are Int here but Boolean? in EditCardMercuryRequest; only end_date is nullable.
 */
data class EditCardRequestModel(
    @b_2("end_date") val end_date: String?,
    @b_2("passback_exempt") val passback_exempt: Int,
    @b_2("pin_exempt") val pin_exempt: Int,
    @b_2("start_date") val start_date: String,
    @b_2("user_location_uuid") val user_location_uuid: String,
    @b_2("override_badge_type_settings") val overrideBatchSetting: Boolean,
    @b_2("badge_type_uuid") val badgeTypeUUID: String
)
