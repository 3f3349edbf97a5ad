/*
 * Holds the fields of a request that adds a PIN. Gson maps each property to the snake_case JSON
 * key named in its annotation. Only pin and overrideBadgeTypeSettings are non-nullable, so every
 * other field may be left null by the caller.
 */
package app.pin

import com.google.gson.annotations.SerializedName as JsonKey

data class AddPinRequest(
    @JsonKey("is_building_sync_require")
    val isBuildingSyncRequired: Boolean?,
    @JsonKey("note")
    val note: String?,
    @JsonKey("passback_exempt")
    val passbackExempt: Int?,
    @JsonKey("pin")
    val pin: String,
    @JsonKey("pin_size")
    val pinSize: Int?,
    @JsonKey("start_date")
    val startDate: String?,
    @JsonKey("end_date")
    val endDate: String?,
    @JsonKey("activation_time")
    val activationTime: String?,
    @JsonKey("deactivation_time")
    val deactivationTime: String?,
    @JsonKey("override_badge_type_settings")
    val overrideBadgeTypeSettings: Boolean,
    @JsonKey("badge_type_uuid")
    val badgeTypeUuid: String?,
    @JsonKey("user_uuid")
    val userUuid: String?,
    @JsonKey("is_passback_exempt")
    val isPassbackExempt: Boolean?
){
    /**
     * Replaces the generated data-class toString. Most labels repeat the JSON keys, but the prefix
     * reads AddPinRequestModel and two labels use other names (overrideBatchSetting,
     * badgeTypeUUID), so log text won't match the class or key names exactly.
     */
    override fun toString(): String {
        return "AddPinRequestModel(is_building_sync_require=$isBuildingSyncRequired, " +
                "note=$note, " +
                "passback_exempt=$passbackExempt, " +
                "pin=$pin, " +
                "pin_size=$pinSize, " +
                "start_date=$startDate, " +
                "end_date=$endDate, " +
                "activation_time=$activationTime, " +
                "deactivation_time=$deactivationTime, " +
                "overrideBatchSetting=$overrideBadgeTypeSettings, " +
                "badgeTypeUUID=$badgeTypeUuid, " +
                "user_uuid=$userUuid, " +
                "is_passback_exempt=$isPassbackExempt)"
    }
}
