package telneTra

import com.google.gson.annotations.SerializedName as b_2

/**
 * data defaults to null, so callers must handle a missing details block.
 */
data class TelneTraModel(
    @b_2("data") var data: TelneTraDetails? = null
) {

    /**
     * The hold status may be null; the lockdown flag is always present.
     */
    data class TelneTraDetails(

        @b_2("emergency_hold_status") var emergencyHoldStatus: String?,
        @b_2("emergency_lockdown_status") var isEmergencyLockdown: Boolean

    )
}
