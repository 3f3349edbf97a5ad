/*
 * Gson model of a floor group, read from keys id, uuid and name.
 */
package app.directory2

import com.google.gson.annotations.SerializedName

data class FloorGroup(
    @SerializedName("id")
    val id: String,
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("name")
    val name: String
)
