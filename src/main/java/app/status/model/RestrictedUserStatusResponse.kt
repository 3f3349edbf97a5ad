/*
 * Gson model for whether the user is restricted; the data object may be absent.
 */
package app.status.model

import com.google.gson.annotations.SerializedName

data class RestrictedUserStatusResponse(
    @SerializedName("data")
    val data: Data?,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * The flag is nullable and defaults to false, so callers must handle null as well as true and
     * false.
     */
    data class Data(
        @SerializedName("is_restricted_user") val isRestrictedUser : Boolean? = false
    )

    data class Meta(
        @SerializedName("message")
        val message: String
    )
}
