/*
 * Gson model of a default floor; only uuid is declared non-nullable.
 */
package app.directory2

import com.google.gson.annotations.SerializedName

data class DefaultFloor(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("sequence_no")
    val sequenceNumber: Int?
)
