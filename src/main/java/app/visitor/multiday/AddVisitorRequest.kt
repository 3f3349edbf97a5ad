/*
 * Describes the JSON body for adding a visitor: Gson maps each Kotlin property to the snake_case
 * key in its @SerializedName annotation, and the nested Visitor object goes under the "visitor"
 * key. Times are plain Strings, so no date format is enforced here.
 */
package app.visitor.multiday

import com.google.gson.annotations.SerializedName

data class AddVisitorRequest(
    @SerializedName("expected_at")
    val expectedAt: String,
    @SerializedName("host_uuids")
    val hostUuids: ArrayList<String>,
    @SerializedName("leaving_at")
    val leavingAt: String,
    @SerializedName("location_uuid")
    val locationUuid: String,
    @SerializedName("notes")
    val notes: String?,
    @SerializedName("reception_comments")
    val receptionComments: String?,
    @SerializedName("visitor")
    val visitor: Visitor,
    @SerializedName("visitor_type_uuid")
    val visitorTypeUUID: String?,
    @SerializedName("tenant_uuid")
    val tenantUuid: String?,
    @SerializedName("home_floor_uuid")
    val homeFloorUuid: String?
) {
    /**
     * licensePlate defaults to null so callers can leave it out, while the other nullable fields
     * must be passed explicitly.
     */
    data class Visitor(
        @SerializedName("company")
        val company: String?,
        @SerializedName("email")
        val email: String,
        @SerializedName("license_plate")
        val licensePlate: String? = null,
        @SerializedName("mobile")
        val mobile: String?,
        @SerializedName("name")
        val name: String
    )
}
