/*
 * Request body that Gson serializes by reflection, writing each private property under its
 * SerializedName key. @Keep stops shrinking from renaming or stripping the fields the reflection
 * relies on. Because every property is private, callers can only build and send the object. They
 * cannot read it back.
 */
package app.visitor.model2

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only accessGroupUuids and locationUuid are non-null. buildingAccessGroupUuids is sent under the
 * key building_allowed_access_group_uuid, not a key matching its own name.
 */
@Keep
data class VisitorAccessGroupRequest(@SerializedName("access_group_uuids")
                                     private val accessGroupUuids: Array<String>,
                                     @SerializedName("building_allowed_access_group_uuid")
                                     private val buildingAccessGroupUuids: Array<String>?,
                                     @SerializedName("in_schedule_floor_group_uuid")
                                     private val inScheduleFloorGroupUuid: String?,
                                     @SerializedName("location_uuid")
                                     private val locationUuid: String,
                                     @SerializedName("out_schedule_floor_group_uuid")
                                     private val outScheduleFloorGroupUuid: String?,
                                     @SerializedName("tenant_uuid")
                                     private val tenantUuid: String?)
