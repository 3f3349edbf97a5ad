package models

import com.google.gson.annotations.SerializedName
import registration.ApiResponse.RegistrationInfo

/**
 * Reply of the questionnaire answer and confirm calls: the registration as it now stands.
 */
data class ConfirmResponse(
    @SerializedName("result")
    val result: RegistrationInfo?
)
