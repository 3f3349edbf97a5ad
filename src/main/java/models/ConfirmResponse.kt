package models

import com.google.gson.annotations.SerializedName

/**
 * Reply of the questionnaire confirm call.
 */
data class ConfirmResponse(
    @SerializedName("is_capacity_reached")
    val isCapacityReached: Boolean?
)
