package requestaccess

import com.google.gson.annotations.SerializedName

/**
 * Body of the questionnaire request call: the reason the user types for asking access.
 */
data class RequestAccessModel(
    @SerializedName("reason")
    val reason: String
)
