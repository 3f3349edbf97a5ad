/*
 * Gson model of a location record: address lines, coordinates, feature flags, logo, timezone, type
 * and customer uuid, each read from the JSON key its annotation names.
 */
package app.directory2

import com.google.gson.annotations.SerializedName

/**
 * Property names mix snake case and camel case; the annotations decide which JSON key fills each.
 * radius_mile is typed Any, so Gson picks its runtime type from the JSON value, such as Double for
 * a number.
 */
data class Location(
    @SerializedName("address_line1")
    val address_line1: String,
    @SerializedName("address_line2")
    val address_line2: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_building_sync_enabled")
    val is_building_sync_enabled: Boolean,
    @SerializedName("is_elevator_feature_enabled")
    val is_elevator_feature_enabled: Boolean,
    @SerializedName("is_default_floor_enabled")
    val isDefaultFloorEnabled: Boolean,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("name")
    val name: String,
    @SerializedName("logo")
    val logo: String?,
    @SerializedName("radius_mile")
    val radius_mile: Any,
    @SerializedName("timezone")
    val timezone: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("customer_uuid")
    val customerUUID: String
)
