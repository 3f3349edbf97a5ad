package io.alsavel.admin.visitorManagement.addVisitor.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

/**
 * Notes and reception comments default to null; every other field must be passed.
 */
@Keep
data class EditVisitorRequest(
    @b_2("expected_at") val expectedAt: String,
    @b_2("leaving_at") val leavingAt: String,
    @b_2("host_uuids") val hostUuids: List<String>,
    @b_2("notes") val notes: String? = null,
    @b_2("reception_comments") val receptionComments: String? = null,
    @b_2("resend_notification") val resendNotification: Boolean,
    @b_2("visitor") val visitor: Visitor
) {
    /**
     * Only email and name are required; the rest default to null.
     */
    @Keep
    data class Visitor(
        @b_2("company") val company: String? = null,
        @b_2("email") val email: String,
        @b_2("license_plate") val licensePlate : String? = null,
        @b_2("mobile") val mobile: String? = null,
        @b_2("name") val name: String,
    )
}
