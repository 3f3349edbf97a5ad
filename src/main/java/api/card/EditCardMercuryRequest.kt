/*
 * Request body that Gson serializes when a card is edited, mapping the Kotlin property names onto
 * the snake_case keys given in each annotation.
 */
package api.card

import com.google.gson.annotations.SerializedName

/**
 * The nullable fields may be left null; Gson leaves null fields out of the JSON by default unless
 * serializeNulls is enabled.
 */
data class EditCardMercuryRequest(
    @SerializedName("activation_time") val activation_time: String,
    @SerializedName("deactivation_time") val deactivation_time: String?,
    @SerializedName("is_passback_exempt") val is_passback_exempt: Boolean?,
    @SerializedName("is_pin_exempt") val is_pin_exempt: Boolean?,
    @SerializedName("override_badge_type_settings") val overrideBatchSetting: Boolean,
    @SerializedName("badge_type_uuid") val badgeTypeUUID: String,
    @SerializedName("card_format_uuid") val cardFormatUuid: String?,
    @SerializedName("facility_code") val facilityCode: Int?
)
