/*
 * Gson model of one global admin detail entry.
 */
package app.directory2

import com.google.gson.annotations.SerializedName

/**
 * The JSON label key fills the name property, and value may be null.
 */
data class GlobalAdminDetail(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("label")
    val name: String?,
    @SerializedName("value")
    val value: String?
)
