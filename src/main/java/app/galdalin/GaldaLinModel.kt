/*
 * Holds a door's unlock-schedule settings, with each property mapped by Gson to the snake_case key
 * in its annotation.
 */
package app.galdalin

import com.google.gson.annotations.SerializedName

data class GaldaLinModel(
    @SerializedName("door_unlock_schedule_uuid")
    var doorUnlockScheduleUuid: String? = null,
    @SerializedName("is_door_unlock_schedule_enabled")
    var doorUnlockScheduleEnabled: Boolean = false,
    @SerializedName("is_first_person_in_enabled")
    var firstPersonEnabled: Boolean? = false,
    @SerializedName("scheduled_door_access_mode")
    var scheduledDoorAccessModeValue: String? = null,
    @SerializedName("apply_changes")
    var applyChanges: Boolean? = null
) {
    /**
     * The two enabled flags are labelled with is-prefixed names. firstPersonEnabled and
     * applyChanges are nullable and may print null, and applyChanges starts as null.
     */
    override fun toString(): String {
        return "GaldaLinModel(doorUnlockScheduleUuid=$doorUnlockScheduleUuid, " +
                "isDoorUnlockScheduleEnabled=$doorUnlockScheduleEnabled, " +
                "isFirstPersonEnabled=$firstPersonEnabled, " +
                "scheduledDoorAccessModeValue=$scheduledDoorAccessModeValue, " +
                "applyChanges=$applyChanges)"
    }
}
