package visitor2

import com.google.gson.annotations.SerializedName
import io.alsavel.core.utils.DateUtils2
import java.util.Date

/**
 * One page of the visitor log (PeltaLinService, v1/customer/{customer-uuid}/visitor_log and
 * v1/visitor_log/me): the entries in data and the paging details in meta.
 */
data class PeltaLinResponse(
    @SerializedName("data")
    val data: ArrayList<VisitorList>?,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * One visitor's sign-in, as PeltaLinAdapter lists it. Dates are UTC strings.
     */
    data class VisitorList(
        @SerializedName("sign_in_date")
        val checkInDate: String,
        @SerializedName("sign_out_date")
        val checkOutDate: String?,
        @SerializedName("visitor_name")
        val visitorName: String,
        @SerializedName("visitor_photo_url")
        val visitorPhotoUrl: PhotoUrl?,
        @SerializedName("invite_status")
        val inviteStatus: InviteStatus?,
        @SerializedName("tenant")
        val tenant: Named?,
        @SerializedName("home_floor")
        val homeFloor: Named?,
        @SerializedName("host_name")
        val hostName: String?
    ) {
        data class PhotoUrl(
            @SerializedName("small")
            val small: String?,
            @SerializedName("large")
            val large: String?
        )

        data class InviteStatus(
            @SerializedName("description")
            val description: String?
        )

        data class Named(
            @SerializedName("name")
            val name: String?
        )

        /**
         * Parsed from checkInDate on each read, as parseDateDefault parses it; no backing field.
         */
        val checkInDateTime: Date
            get() = DateUtils2.DateFormatter.parseDateDefault(checkInDate)
    }

    data class Meta(
        @SerializedName("pagination")
        val pagination: Pagination
    ) {
        data class Pagination(
            @SerializedName("page_size")
            val pageSize: Int
        )
    }
}
