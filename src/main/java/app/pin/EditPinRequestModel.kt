/*
 * Gson-mapped body for editing a PIN; each annotation fixes the JSON key, so property names such
 * as overrideBatchSetting need not match it.
 */
package app.pin

import com.google.gson.annotations.SerializedName

/**
 * Only the two badge-type fields are non-null; every other value may be null.
 */
data class EditPinRequestModel(
    @SerializedName("passback_exempt") val passback_exempt: Int?,
    @SerializedName("start_date") val start_date: String?,
    @SerializedName("end_date") val end_date: String?,
    @SerializedName("activation_time") val activation_time: String?,
    @SerializedName("deactivation_time") val deactivation_time: String?,
    @SerializedName("override_badge_type_settings") val overrideBatchSetting: Boolean,
    @SerializedName("badge_type_uuid") val badgeTypeUUID: String,
    @SerializedName("is_passback_exempt") val is_passback_exempt: Boolean?,
)
