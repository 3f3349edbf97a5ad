/*
 * Lets Gson map a response whose "data" holds the user detail and whose "meta" holds a message.
 */
package app.model

import app.directory2.UserDetail
import com.google.gson.annotations.SerializedName

data class UserDetailInfo(
    @SerializedName("data")
    val `data`: UserDetail,
    @SerializedName("meta")
    val meta: Meta
) {
    data class Meta(
        @SerializedName("message")
        val message: String
    )
}
