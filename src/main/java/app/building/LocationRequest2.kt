package app.building

import com.google.gson.annotations.SerializedName

/**
 * Gson request body with snake_case keys. All fields are private, so values only go in through the
 * constructors and come out through the JSON or toString. Under Gson's default settings, null
 * fields are left out of the JSON.
 */
data class LocationRequest2(
    @SerializedName("access_group_uuids")
    private val accessGroupUuids: Array<String>,
    @SerializedName("location_uuid")
    private val locationUuid: String?,
    @SerializedName("role_uuid")
    private val roleUuid: String?,
    @SerializedName("in_schedule_floor_group_uuid")
    private val inScheduleFloorGroupUuid: String?,
    @SerializedName("out_schedule_floor_group_uuid")
    private val outScheduleFloorGroupUuid: String?,
    @SerializedName("tenant_uuid")
    private val tenantUuid: String?,
    @SerializedName("floor_group_uuid")
    private val floorGroupUuid: String?,
    @SerializedName("request_uuid")
    private val requestUuid: String?
) {
    /**
     * Constructor for callers without a floor group or request uuid. It passes null for both, so
     * with default Gson settings floor_group_uuid and request_uuid are dropped from the body.
     */
    constructor(
        accessGroupUuids: Array<String>,
        locationUuid: String?,
        roleUuid: String?,
        inScheduleFloorGroupUuid: String?,
        outScheduleFloorGroupUuid: String?,
        tenantUuid: String?
    ): this(
        accessGroupUuids,
        locationUuid,
        roleUuid,
        inScheduleFloorGroupUuid,
        outScheduleFloorGroupUuid,
        tenantUuid,
        null,
        null
    )

    /**
     * contentToString prints the access group uuids instead of an array reference. The labels read
     * LocationRequest and roleUUID, not the class name or the JSON key.
     */
    override fun toString(): String =
        "LocationRequest(access_group_uuids=${accessGroupUuids.contentToString()}, location_uuid=$locationUuid, " +
            "roleUUID=$roleUuid, in_schedule_floor_group_uuid=$inScheduleFloorGroupUuid, " +
            "out_schedule_floor_group_uuid=$outScheduleFloorGroupUuid, tenant_uuid=$tenantUuid, " +
            "floor_group_uuid=$floorGroupUuid, request_uuid=$requestUuid)"
}
