/*
 * Gson models for one visitor's detail response: a data payload plus a meta message. Data nests
 * access groups, in- and out-of-schedule floor groups, a tenant and building-level groups. Gson
 * fills fields by reflection and ignores Kotlin nullability, so a key missing from the JSON can
 * leave null in a property typed as non-null. @Keep on each class keeps the fields Gson needs from
 * being renamed or removed by shrinking.
 */
package app.visitor.model2

import androidx.annotation.Keep
import app.directory2.FloorGroup
import com.google.gson.annotations.SerializedName

/**
 * Both data and meta are declared non-null but, as above, rely on the JSON supplying them.
 */
@Keep
data class VisitorDetailModel(
        @SerializedName("data")
        val data: Data,
        @SerializedName("meta")
        val meta: Meta
) {
    /**
     * Holds only the server's message text.
     */
    @Keep
    data class Meta(
            @SerializedName("message")
            val message: String
    )

    /**
     * accessGroups is required while buildingAccessGroup may be null. tenant and tenantUuid are
     * read from the keys tenant1 and tenant_uuid1, so the JSON must use those exact names.
     * tenantUuid is non-null even though tenant is nullable.
     */
    @Keep
    data class Data(
            @SerializedName("access_groups")
            val accessGroups: ArrayList<AccessGroup>,
            @SerializedName("avatar_url")
            val avatarUrl: String,
            @SerializedName("company")
            val company: String,
            @SerializedName("created_at")
            val createdAt: String,
            @SerializedName("created_by")
            val createdBy: String,
            @SerializedName("email")
            val email: String,
            @SerializedName("in_schedule_floor_group")
            val inScheduleFloorGroup: InScheduleFloorGroup?,
            @SerializedName("license_plate")
            val licensePlate: String,
            @SerializedName("mobile")
            val mobilePhone: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("out_schedule_floor_group")
            val outScheduleFloorGroup: OutScheduleFloorGroup?,
            @SerializedName("updated_at")
            val updatedAt: String,
            @SerializedName("updated_by")
            val updatedBy: String,
            @SerializedName("user_location_id")
            val userLocationId: String,
            @SerializedName("uuid")
            val uuid: String,
            @SerializedName("tenant1")
            val tenant: Tenant?,
            @SerializedName("tenant_uuid1")
            val tenantUuid: String,
            @SerializedName("building_floor_group")
            val buildingFloorGroup: FloorGroup?,
            @SerializedName("building_access_group")
            val buildingAccessGroup: ArrayList<AccessGroup>?
    ) {
        // One shape serves both accessGroups and buildingAccessGroup. type stays a raw string with
        // no checked set of values.
        @Keep
        data class AccessGroup(
                @SerializedName("name")
                val name: String,
                @SerializedName("type")
                val type: String,
                @SerializedName("uuid")
                val uuid: String
        )

        // Its name and uuid are public, so callers can read them directly.
        @Keep
        data class InScheduleFloorGroup(
                @SerializedName("name")
                val name: String,
                @SerializedName("uuid")
                val uuid: String
        )

        // Its properties are private, so outside code can only reach them through the generated
        // equals, hashCode and toString.
        @Keep
        data class OutScheduleFloorGroup(
                @SerializedName("name")
                private val name: String,
                @SerializedName("uuid")
                private val uuid: String
        )

        // Only uuid is public. client_id and customer_uuid are typed Any, so Gson fills them with
        // whatever JSON arrives, such as a Double for numbers or a map for objects.
        @Keep
        data class Tenant(
                @SerializedName("address_line1")
                private val address_line1: String,
                @SerializedName("address_line2")
                private val address_line2: String,
                @SerializedName("client_id")
                private val client_id: Any,
                @SerializedName("customer_uuid")
                private val customer_uuid: Any,
                @SerializedName("id")
                private val id: Int,
                @SerializedName("name")
                private val name: String,
                @SerializedName("parent")
                private val parent: Int,
                @SerializedName("type")
                private val type: String,
                @SerializedName("uuid")
                val uuid: String
        )
    }
}
