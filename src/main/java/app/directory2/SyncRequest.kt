/*
 * Gson-mapped sync payload tying a uuid to a status and optional access and floor groups.
 */
package app.directory2

import com.google.gson.annotations.SerializedName

/**
 * Only status can be reassigned after construction.
 */
data class SyncRequest(
    @SerializedName("uuid") val uuid: String,
    @SerializedName("status") var status:String,
    @SerializedName("access_groups") val access_groups: List<AccessGroup>?,
    @SerializedName("floor_group") val floor_group: FloorGroup?
)
