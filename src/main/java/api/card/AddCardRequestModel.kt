package api.card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Exempt flags are Int here rather than Boolean; unset text fields default to empty and building
 * sync defaults to true.
 */
data class AddCardRequestModel(
    @b_2("bits") val bits: String = "",
    @b_2("card_number") val card_number: String,
    @b_2("card_set_id") val card_set_id: String,
    @b_2("end_date") val end_date: Any?,
    @b_2("fc") val fc: String = "",
    @b_2("hex") val hex: String = "",
    @b_2("is_building_sync_require") val is_building_sync_require: Boolean = true,
    @b_2("note") val note: String = "",
    @b_2("passback_exempt") val passback_exempt: Int,
    @b_2("pin_exempt") val pin_exempt: Int,
    @b_2("start_date") val start_date: String,
    @b_2("type") val type: String,
    @b_2("override_badge_type_settings") val overrideBatchSetting: Boolean,
    @b_2("badge_type_uuid") val badgeTypeUUID: String?
)
