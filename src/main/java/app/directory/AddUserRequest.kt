/*
 * Gson-serialized body for creating a user: name, email and mobile phone, plus one entry per
 * location with access groups, role, tenant and floor groups. The SerializedName keys fix the JSON
 * names, so Kotlin names such as roleUUID can change without changing the wire format.
 */
package app.directory

import com.google.gson.annotations.SerializedName

data class AddUserRequest(
  @SerializedName("name")
  val name: String?,
  @SerializedName("email")
  val email: String?,
  @SerializedName("mobile_phone")
  val mobile_phone: String?,
  @SerializedName("user_locations")
  val user_locations: ArrayList<UserLocation>
) {
  /**
   * One location assignment for the new user; only access_group_uuids is non-null, so every other
   * field may be null in the sent JSON.
   */
  data class UserLocation(
    @SerializedName("access_group_uuids")
    val access_group_uuids: Array<String>,
    @SerializedName("location_uuid")
    val location_uuid: String?,
    @SerializedName("role_uuid")
    val roleUUID: String?,
    @SerializedName("building_allowed_access_group_uuid")
    val building_allowed_access_group_uuid: Array<String>?,
    @SerializedName("building_allowed_floor_group_uuid")
    val building_allowed_floor_group_uuid: String?,
    @SerializedName("tenant_uuid")
    val tenant_uuid: String?,
    @SerializedName("in_schedule_floor_group_uuid")
    val in_schedule_floor_group_uuid: String?,
    @SerializedName("out_schedule_floor_group_uuid")
    val out_schedule_floor_group_uuid: String?
  )
}
