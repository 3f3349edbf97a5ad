/*
 * A Gson model for one user's membership at a location. Each snake_case JSON key maps to a
 * property through @SerializedName, with nested directory objects and nullable types for parts the
 * payload may omit or send as null. Two mutable lists in the body hold access-group state outside
 * the constructor.
 */
package userlocation

import com.google.gson.annotations.SerializedName
import app.directory2.AccessGroup
import app.directory2.DefaultFloor
import app.directory2.FloorGroup
import app.directory2.Location as Location2
import app.directory2.RoleDetail
import app.directory2.SyncRequest
import app.directory2.Tenant
import usergroup.UserGroup

/**
 * Only constructor properties take part in the generated equals, hashCode, copy and toString.
 */
data class UserLocation (
    @SerializedName("access_groups") val access_groups: List<AccessGroup>,
    @SerializedName("created_at") val created_at: String,
    @SerializedName("created_by") val created_by: String,
    @SerializedName("id") val id: Int,
    @SerializedName("in_schedule_floor_group")
    val in_schedule_floor_group: FloorGroup?,
    @SerializedName("last_access_grant_at") val last_access_grant_at: String?,
    @SerializedName("location") val location: Location2,
    @SerializedName("location_uuid") val location_uuid: String,
    @SerializedName("out_schedule_floor_group") val out_schedule_floor_group: FloorGroup?,
    @SerializedName("property_id") val property_id: Int,
    @SerializedName("status") val status: String,
    @SerializedName("tenant") val tenant: Tenant?,
    @SerializedName("tenant_uuid") val tenant_uuid: String?,
    @SerializedName("default_floor") val defaultFloor: DefaultFloor?,
    @SerializedName("updated_at") val updated_at: String,
    @SerializedName("updated_by") val updated_by: String,
    @SerializedName("user_id") val user_id: Int,
    @SerializedName("user_uuid") val user_uuid: String,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("version") val version: Int,
    @SerializedName("user_sync_request") val user_sync_request: SyncRequest?,
    @SerializedName("role") val role: String,
    @SerializedName("role_detail") val roleDetails: RoleDetail?,
    @SerializedName("user_groups") val userGroups: ArrayList<UserGroup>?,
    @SerializedName("is_card_access_revoked") val isCardAccessRevoked: Boolean?,

) {
    // Both lists start null and are set only after construction. Having no @SerializedName, Gson
    // maps them under their own field names.
    var pendingAccessGroups: ArrayList<AccessGroup>? = null
    var accessGroupsBackup: ArrayList<AccessGroup>? = null
}
