package app.visitor.multiday

import app.building.HomeFloor
import app.building.Tenant
import com.google.gson.annotations.SerializedName as b_2

/**
 * One invitation as the visitor screens pass it on: filled from an upcoming invitation or a
 * visitor's contact fields, and handed to the invite screen as JSON. Every field starts null.
 */
data class InvitationItem(
    @b_2("uuid")
    var uuid: String? = null,
    @b_2("name")
    var name: String? = null,
    @b_2("email")
    var email: String? = null,
    @b_2("mobile")
    var phone: String? = null,
    @b_2("company")
    var company: String? = null,
    @b_2("notes")
    var notes: String? = null,
    @b_2("host_uuids")
    var hostUuid: String? = null,
    @b_2("host_names")
    var hostNames: String? = null,
    @b_2("expected_at")
    var expectedArrivalTime: String? = null,
    @b_2("leaving_at")
    var expectedLeaveTime: String? = null,
    @b_2("reception_comments")
    var receptionComments: String? = null,
    @b_2("status")
    var status: String? = null,
    @b_2("is_qr_code_available")
    var hasQrCode: Boolean? = null,
    @b_2("has_tenant")
    var hasTenant: Boolean? = null,
    @b_2("visitor_type")
    var visitorTypeName: String? = null,
    @b_2("tenant")
    var tenant: Tenant? = null,
    @b_2("home_floor")
    var floor: HomeFloor? = null,
    @b_2("creator_uuid")
    var creatorUuid: String? = null,
    @b_2("is_self_invite")
    var isSelfInvite: Boolean? = null
)
