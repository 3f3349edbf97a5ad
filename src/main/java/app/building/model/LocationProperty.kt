/*
 * Gson-mapped description of one location: a centre point with a radius, identifiers with parent
 * and type labels, per-location feature switches, a postal address with timezone, branding, and an
 * optional nested BuildingInfo, all held as read-only constructor values.
 */
package app.building.model

import com.google.gson.annotations.SerializedName
import io.alsavel.core.user.model.HardWareProvider

/**
 * Only logo and building are declared nullable, but Gson fills fields by reflection and does not
 * enforce Kotlin nullability, so a missing key can still leave another field null; radius is read
 * from the radius_mile key as a Float.
 */
data class LocationProperty(
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("radius_mile")
    val radius: Float,
    @SerializedName("id")
    val id: Int,
    @SerializedName("client_id")
    val client_id: Int,
    @SerializedName("parent")
    val parent: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("hardware_provider")
    val hardwareProvider: HardWareProvider,
    @SerializedName("is_building_sync_enabled")
    val isBuildingSyncEnabled: Boolean,
    @SerializedName("is_elevator_feature_enabled")
    val isElevatorFeatureEnabled: Boolean,
    @SerializedName("is_default_floor_enabled")
    val isDefaultFloorEnabled: Boolean,
    @SerializedName("is_vm_feature_enabled")
    val isVmFeatureEnabled: Boolean,
    @SerializedName("is_activity_log_enabled")
    val isActivityLogEnabled: Boolean,
    @SerializedName("address_line1")
    val address_line1: String,
    @SerializedName("address_line2")
    val address_line2: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("zip")
    val zip: String,
    @SerializedName("timezone")
    val timezone: String,
    @SerializedName("logo")
    val logo: String?,
    @SerializedName("color")
    val color: String,
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("customer_uuid")
    val customerUUID: String,
    @SerializedName("building")
    val building: BuildingInfo?,
)
