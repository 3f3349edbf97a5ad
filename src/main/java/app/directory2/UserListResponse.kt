/*
 * Gson envelope pairing the user detail list with a BaseMeta block.
 */
package app.directory2

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import app.error.BaseMeta

data class UserListResponse(
    @SerializedName("data")
    val data:ArrayList<UserDetail>,
    @SerializedName("meta")
    val meta:BaseMeta
)
