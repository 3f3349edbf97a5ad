package app.model

import app.directory2.UserDetail
import com.google.gson.annotations.SerializedName as b_2

/**
 * The user detail sits under data, the status text under meta.message.
 */
data class UserDetailInfo(
    @b_2("data")
    val `data`: UserDetail,
    @b_2("meta")
    val meta: Meta
) {
    data class Meta(
        @b_2("message")
        val message: String
    )
}
