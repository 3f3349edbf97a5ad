package app.status.model

import com.google.gson.annotations.SerializedName as b_2

data class RestrictedUserStatusResponse(
    @b_2("data")
    val data: Data?,
    @b_2("meta")
    val meta: Meta
) {
    data class Data(
        @b_2("is_restricted_user") val isRestrictedUser : Boolean? = false
    )

    data class Meta(
        @b_2("message")
        val message: String
    )
}
