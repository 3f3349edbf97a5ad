package app.galdalin

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only doorAccessMode is required. The other settings default to null, so callers pass just the
 * ones they set.
 */
data class UpdateReaderAccessModeModel(
    @b_2("door_access_mode")
    private val doorAccessMode: String,


    @b_2("door_access_time")
    private val doorAccessTime: Int?=null,

    @b_2("door_extended_access_time")
    private val doorExtendedAccessTime: Int?=null,

    @b_2("door_offline_mode")
    private val doorOfflineMode: String?=null,

    @b_2("door_strike_mode")
    private val doorStrikeMode: String?=null,

    @b_2("door_led_mode")
    private val doorLedMode: String?=null,
)
