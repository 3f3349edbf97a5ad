/*
 * Gson response model whose optional data object carries the emergency hold status and the
 * lockdown flag.
 */
package telneTra

import com.google.gson.annotations.SerializedName

data class TelneTraModel(
    @SerializedName("data") var data: TelneTraDetails? = null
) {

    /**
     * emergencyHoldStatus is nullable, while isEmergencyLockdown is a non-null Boolean.
     */
    data class TelneTraDetails(

        @SerializedName("emergency_hold_status") var emergencyHoldStatus: String?,
        @SerializedName("emergency_lockdown_status") var isEmergencyLockdown: Boolean

    )
}
