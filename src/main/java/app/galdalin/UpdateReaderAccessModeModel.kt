/*
 * Carries a door access mode change for Gson to serialize. Only door_access_mode is required, and
 * the other settings default to null.
 */
package app.galdalin

import com.google.gson.annotations.SerializedName

/**
 * By default, Gson leaves null settings out of the JSON.
 */
data class UpdateReaderAccessModeModel(
    @SerializedName("door_access_mode")
    private val doorAccessMode: String,


    @SerializedName("door_access_time")
    private val doorAccessTime: Int?=null,

    @SerializedName("door_extended_access_time")
    private val doorExtendedAccessTime: Int?=null,

    @SerializedName("door_offline_mode")
    private val doorOfflineMode: String?=null,

    @SerializedName("door_strike_mode")
    private val doorStrikeMode: String?=null,

    @SerializedName("door_led_mode")
    private val doorLedMode: String?=null,
)
