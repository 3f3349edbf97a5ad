package app.directory2

import com.google.gson.annotations.SerializedName

/**
 * The floor a user location is on.
 */
data class Floor(
    @SerializedName("uuid")
    val uuid: String?,
    @SerializedName("name")
    val name: String?
)
