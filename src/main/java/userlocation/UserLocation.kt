package userlocation

import com.google.gson.annotations.SerializedName as b_2
import app.directory2.AccessGroup
import app.directory2.DefaultFloor
import app.directory2.FloorGroup
import app.directory2.Location as Location2
import app.directory2.RoleDetail
import app.directory2.SyncRequest
import app.directory2.Tenant
import usergroup.UserGroup

/**
 * Each property is read from the key named in its annotation. Nullable ones may be missing or null
 * in the payload.
 */
data class UserLocation (
    @b_2("access_groups") val access_groups: List<AccessGroup>,
    @b_2("created_at") val created_at: String,
    @b_2("created_by") val created_by: String,
    @b_2("id") val id: Int,
    @b_2("in_schedule_floor_group")
    val in_schedule_floor_group: FloorGroup?,
    @b_2("last_access_grant_at") val last_access_grant_at: String?,
    @b_2("location") val location: Location2,
    @b_2("location_uuid") val location_uuid: String,
    @b_2("out_schedule_floor_group") val out_schedule_floor_group: FloorGroup?,
    @b_2("property_id") val property_id: Int,
    @b_2("status") val status: String,
    @b_2("tenant") val tenant: Tenant?,
    @b_2("tenant_uuid") val tenant_uuid: String?,
    @b_2("default_floor") val defaultFloor: DefaultFloor?,
    @b_2("updated_at") val updated_at: String,
    @b_2("updated_by") val updated_by: String,
    @b_2("user_id") val user_id: Int,
    @b_2("user_uuid") val user_uuid: String,
    @b_2("uuid") val uuid: String,
    @b_2("version") val version: Int,
    @b_2("user_sync_request") val user_sync_request: SyncRequest?,
    @b_2("role") val role: String,
    @b_2("role_detail") val roleDetails: RoleDetail?,
    @b_2("user_groups") val userGroups: ArrayList<UserGroup>?,
    @b_2("is_card_access_revoked") val isCardAccessRevoked: Boolean?,

) {
    /**
     * These are declared in the body, so equals, hashCode, toString and copy ignore them. A copied
     * instance starts both at null.
     */
    var pendingAccessGroups: ArrayList<AccessGroup>? = null
    var accessGroupsBackup: ArrayList<AccessGroup>? = null
}
