package app.visitor.multiday

import app.building.HomeFloor
import app.building.Tenant
import com.google.gson.annotations.SerializedName

/**
 * One invitation as the visitor screens pass it on: filled from an upcoming invitation or a
 * visitor's contact fields, and handed to the invite screen as JSON. Every field starts null.
 */
data class InvitationItem(
    @SerializedName("uuid")
    var uuid: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("mobile")
    var phone: String? = null,
    @SerializedName("company")
    var company: String? = null,
    @SerializedName("notes")
    var notes: String? = null,
    @SerializedName("host_uuids")
    var hostUuid: String? = null,
    @SerializedName("host_names")
    var hostNames: String? = null,
    @SerializedName("expected_at")
    var expectedArrivalTime: String? = null,
    @SerializedName("leaving_at")
    var expectedLeaveTime: String? = null,
    @SerializedName("reception_comments")
    var receptionComments: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("is_qr_code_available")
    var hasQrCode: Boolean? = null,
    @SerializedName("has_tenant")
    var hasTenant: Boolean? = null,
    @SerializedName("visitor_type")
    var visitorTypeName: String? = null,
    @SerializedName("tenant")
    var tenant: Tenant? = null,
    @SerializedName("home_floor")
    var floor: HomeFloor? = null,
    @SerializedName("creator_uuid")
    var creatorUuid: String? = null,
    @SerializedName("is_self_invite")
    var isSelfInvite: Boolean? = null
)
