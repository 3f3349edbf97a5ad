/*
 * Gson model of one access group; each field reads the JSON key its annotation names.
 */
package app.directory2

import com.google.gson.annotations.SerializedName

data class AccessGroup(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("type")
    val type: String
)
