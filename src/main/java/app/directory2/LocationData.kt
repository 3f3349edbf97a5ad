package app.directory2

import com.google.gson.annotations.SerializedName
import usergroup.UserGroup

import java.util.ArrayList

/**
 * One of a user's locations: the location, the user's role and state there, and the access
 * groups that open its doors and elevators. doors and elevators are filled in by the app from
 * accessGroups.
 */
data class LocationData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("location_uuid")
    val locationUuid: String,
    @SerializedName("location")
    val location: Location?,
    @SerializedName("role")
    val role: RoleDetail?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("is_active")
    val isActive: Boolean,
    @SerializedName("is_suspended")
    val isSuspended: Boolean?,
    @SerializedName("last_scan")
    val lastScan: String?,
    @SerializedName("floor")
    val floor: Floor?,
    @SerializedName("floor_group")
    val floorGroup: FloorGroup?,
    @SerializedName("tenant")
    val tenant: Tenant?,
    @SerializedName("sync_request")
    val syncRequest: SyncRequest?,
    @SerializedName("custom_attributes")
    val customAttributes: ArrayList<Any>?,
    @SerializedName("access_groups")
    val accessGroups: ArrayList<AccessGroup>?,
    @SerializedName("elevator_access_groups")
    val elevatorAccessGroups: ArrayList<AccessGroup>?
) {
    var doors: ArrayList<AccessGroup>? = null
    var elevators: ArrayList<AccessGroup>? = null

    @SerializedName("user_groups")
    var userGroups: ArrayList<UserGroup>? = null
}
