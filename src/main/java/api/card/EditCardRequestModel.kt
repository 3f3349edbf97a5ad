/*
 * Card edit request body in which both exemption flags travel as Int rather than Boolean, and only
 * end_date may be null.
 */
package api.card

import com.google.gson.annotations.SerializedName

data class EditCardRequestModel(
    @SerializedName("end_date") val end_date: String?,
    @SerializedName("passback_exempt") val passback_exempt: Int,
    @SerializedName("pin_exempt") val pin_exempt: Int,
    @SerializedName("start_date") val start_date: String,
    @SerializedName("user_location_uuid") val user_location_uuid: String,
    @SerializedName("override_badge_type_settings") val overrideBatchSetting: Boolean,
    @SerializedName("badge_type_uuid") val badgeTypeUUID: String
)
