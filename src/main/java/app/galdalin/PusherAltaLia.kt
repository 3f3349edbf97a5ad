package app.galdalin

import app.doorlist2.DoorListModel.Lock.DoorUnlockSchedule
import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields are nullable, so any may be absent. Only doorUnlockSchedule lacks a default and must
 * be passed, even as null. hasFirstPersonGoneIn is a String, not a Boolean. Private fields cannot
 * be read outside this class.
 */
data class PusherAltaLia(
    @b_2("customer_uuid")
    private val customerUuid: String? = null,
    @b_2("door_access_mode")
    private val doorAccessMode: String? = null,
    @b_2("door_unlock_schedule")
    val doorUnlockSchedule: DoorUnlockSchedule?,
    @b_2("door_unlock_schedule_uuid")
    val doorUnlockScheduleUuid: String? = null,
    @b_2("has_first_person_gone_in")
    val hasFirstPersonGoneIn: String? = null,
    @b_2("id")
    private val id: String? = null,
    @b_2("is_door_unlock_schedule_enabled")
    val isDoorUnlockScheduleEnabled: Boolean? = null,
    @b_2("is_first_person_in_enabled")
    val isFirstPersonInEnabled: Boolean? = null,
    @b_2("is_lockdown")
    val isLockdown: Boolean? = null,
    @b_2("is_locked")
    val isLocked: Boolean? = null,
    @b_2("is_schedule_overriden")
    val isScheduleOverriden: Boolean? = null,
    @b_2("location_name")
    private val locationName: String? = null,
    @b_2("location_uuid")
    private val locationUuid: String? = null,
    @b_2("name")
    private val name: String? = null,
    @b_2("scheduled_door_access_mode")
    val scheduledDoorAccessMode: String? = null,
    @b_2("uuid")
    val uuid: String? = null
)
