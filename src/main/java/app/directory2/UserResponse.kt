package app.directory2

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Gson wrapper pairing the user entries with their Meta block.
 */
data class UserResponse(
    @SerializedName("data")
    val data: ArrayList<UserDetail>,
    @SerializedName("meta")
    val meta: Meta
)
