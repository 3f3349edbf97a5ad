/*
 * Holds a time range mapped by Gson; of its three fields, only startTime is readable from outside.
 */
package brirotia.dto

import com.google.gson.annotations.SerializedName

data class TimeSequence(
    @SerializedName("endTime") private val endTime: Long,
    @SerializedName("startTime") val startTime: Long,
    private val startTimeIndex: Int? = null
)
