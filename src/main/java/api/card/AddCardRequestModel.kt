/*
 * Gson request body for adding a card in another shape, where the exemptions travel as Int rather
 * than Boolean and the validity window as start_date and end_date.
 */
package api.card

import com.google.gson.annotations.SerializedName

/**
 * Five properties have defaults (empty strings for bits, fc, hex and note, and true for
 * is_building_sync_require), so callers must supply only the rest; end_date is Any? and may be
 * null.
 */
data class AddCardRequestModel(
    @SerializedName("bits") val bits: String = "",
    @SerializedName("card_number") val card_number: String,
    @SerializedName("card_set_id") val card_set_id: String,
    @SerializedName("end_date") val end_date: Any?,
    @SerializedName("fc") val fc: String = "",
    @SerializedName("hex") val hex: String = "",
    @SerializedName("is_building_sync_require") val is_building_sync_require: Boolean = true,
    @SerializedName("note") val note: String = "",
    @SerializedName("passback_exempt") val passback_exempt: Int,
    @SerializedName("pin_exempt") val pin_exempt: Int,
    @SerializedName("start_date") val start_date: String,
    @SerializedName("type") val type: String,
    @SerializedName("override_badge_type_settings") val overrideBatchSetting: Boolean,
    @SerializedName("badge_type_uuid") val badgeTypeUUID: String?
)
