/*
 * Holds one door's lock, lockdown and unlock-schedule state, mapped by Gson from the snake_case
 * JSON keys named in each @SerializedName. It is reached through the message field of
 * PusherAltaLiaResponse.
 */
package app.galdalin

import app.doorlist2.DoorListModel.Lock.DoorUnlockSchedule
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a payload lacking a key leaves that field null instead of
 * failing. The private properties are filled by Gson through reflection but cannot be read by
 * Kotlin callers. has_first_person_gone_in is kept as a string, not a Boolean.
 */
data class PusherAltaLia(
    @SerializedName("customer_uuid")
    private val customerUuid: String? = null,
    @SerializedName("door_access_mode")
    private val doorAccessMode: String? = null,
    @SerializedName("door_unlock_schedule")
    val doorUnlockSchedule: DoorUnlockSchedule?,
    @SerializedName("door_unlock_schedule_uuid")
    val doorUnlockScheduleUuid: String? = null,
    @SerializedName("has_first_person_gone_in")
    val hasFirstPersonGoneIn: String? = null,
    @SerializedName("id")
    private val id: String? = null,
    @SerializedName("is_door_unlock_schedule_enabled")
    val isDoorUnlockScheduleEnabled: Boolean? = null,
    @SerializedName("is_first_person_in_enabled")
    val isFirstPersonInEnabled: Boolean? = null,
    @SerializedName("is_lockdown")
    val isLockdown: Boolean? = null,
    @SerializedName("is_locked")
    val isLocked: Boolean? = null,
    @SerializedName("is_schedule_overriden")
    val isScheduleOverriden: Boolean? = null,
    @SerializedName("location_name")
    private val locationName: String? = null,
    @SerializedName("location_uuid")
    private val locationUuid: String? = null,
    @SerializedName("name")
    private val name: String? = null,
    @SerializedName("scheduled_door_access_mode")
    val scheduledDoorAccessMode: String? = null,
    @SerializedName("uuid")
    val uuid: String? = null
)
