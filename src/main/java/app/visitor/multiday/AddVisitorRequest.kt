package app.visitor.multiday

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only notes, reception comments, visitor type, tenant and home floor may be null. hostUuids is a
 * mutable ArrayList, so it can change after the request is built.
 */
data class AddVisitorRequest(
    @b_2("expected_at")
    val expectedAt: String,
    @b_2("host_uuids")
    val hostUuids: ArrayList<String>,
    @b_2("leaving_at")
    val leavingAt: String,
    @b_2("location_uuid")
    val locationUuid: String,
    @b_2("notes")
    val notes: String?,
    @b_2("reception_comments")
    val receptionComments: String?,
    @b_2("visitor")
    val visitor: Visitor,
    @b_2("visitor_type_uuid")
    val visitorTypeUUID: String?,
    @b_2("tenant_uuid")
    val tenantUuid: String?,
    @b_2("home_floor_uuid")
    val homeFloorUuid: String?
) {
    /**
     * Only licensePlate has a default, so callers may omit it. Company and mobile may be null but
     * must still be passed.
     */
    data class Visitor(
        @b_2("company")
        val company: String?,
        @b_2("email")
        val email: String,
        @b_2("license_plate")
        val licensePlate: String? = null,
        @b_2("mobile")
        val mobile: String?,
        @b_2("name")
        val name: String
    )
}
