/*
 * Data class that Gson serializes as the request body for editing a visitor, mapping each property
 * to a snake_case JSON key; @Keep stops code shrinking from renaming fields, which Gson's
 * reflection relies on.
 */
package io.alsavel.admin.visitorManagement.addVisitor.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EditVisitorRequest(
    @SerializedName("expected_at") val expectedAt: String,
    @SerializedName("leaving_at") val leavingAt: String,
    @SerializedName("host_uuids") val hostUuids: List<String>,
    @SerializedName("notes") val notes: String? = null,
    @SerializedName("reception_comments") val receptionComments: String? = null,
    @SerializedName("resend_notification") val resendNotification: Boolean,
    @SerializedName("visitor") val visitor: Visitor
) {
    /**
     * Nested under the "visitor" key; email and name are required, the other contact fields are
     * omitted when null.
     */
    @Keep
    data class Visitor(
        @SerializedName("company") val company: String? = null,
        @SerializedName("email") val email: String,
        @SerializedName("license_plate") val licensePlate : String? = null,
        @SerializedName("mobile") val mobile: String? = null,
        @SerializedName("name") val name: String,
    )
}
