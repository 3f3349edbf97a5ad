/*
 * Gson-mapped model of one page of upcoming visitor invitations: the top-level object holds the
 * "data" array as Data entries and a "meta" block carrying a message and pagination counters. Each
 * Data entry nests host, location, status, visitor and visitor-type objects mapped from JSON keys
 * via SerializedName. Data also exposes its expected and leaving time strings as Date values,
 * parsed through DateUtils2's default formatter whenever they are read.
 */
package app.status.model

import app.building.HomeFloor
import app.building.Tenant
import com.google.gson.annotations.SerializedName
import io.alsavel.core.utils.DateUtils2
import java.util.Date

data class UpcomingVisitorResponse(
    @SerializedName("data")
    val invitationList: ArrayList<Data>,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * One invitation; notes, location, status, tenant, homeFloor, receptionComments and
     * visitorType are declared nullable, while visitor, hosts and the time strings are declared
     * non-null.
     */
    data class Data(
        @SerializedName("expected_at")
        val expectedAt: String,
        @SerializedName("hosts")
        val hosts: List<Host>,
        @SerializedName("leaving_at")
        val leavingAt: String,
        @SerializedName("notes")
        val notes: String?,
        @SerializedName("location")
        val location: Location?,
        @SerializedName("reception_comments")
        val receptionComments: String?,
        @SerializedName("status")
        val status: Status?,
        @SerializedName("uuid")
        val uuid: String,
        @SerializedName("tenant")
        val tenant: Tenant?,
        @SerializedName("home_floor")
        val homeFloor: HomeFloor?,
        @SerializedName("tenant_invite_uuid")
        val tenantInviteUuid: String,
        @SerializedName("is_qr_code_available")
        val isQrCodeAvailable: Boolean,
        @SerializedName("visitor")
        val visitor: Visitor,
        @SerializedName("visitor_type")
        val visitorType: VisitorType?
    ) {
        data class Host(
            @SerializedName("name")
            val name: String,
            @SerializedName("uuid")
            val uuid: String
        )

        data class Location(
            @SerializedName("logo")
            val logo: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("timezone")
            val timezone: String
        )

        data class Status(
            @SerializedName("name")
            val name: String,
            @SerializedName("uuid")
            val uuid: String,
            @SerializedName("description")
            val description: String
        )

        /**
         * Only avatarUrl and licensePlate are nullable here; company, email and mobile are typed
         * as always present.
         */
        data class Visitor(
            @SerializedName("avatar_url")
            val avatarUrl: String?,
            @SerializedName("company")
            val company: String,
            @SerializedName("email")
            val email: String,
            @SerializedName("license_plate")
            val licensePlate: String?,
            @SerializedName("mobile")
            val mobile: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("uuid")
            val uuid: String
        )

        /**
         * display_name keeps the JSON key's snake_case spelling as the Kotlin property name, and
         * unlike uuid and name it may be null.
         */
        data class VisitorType(
            @SerializedName("uuid")
            val uuid: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("display_name")
            val display_name: String?
        )

        /**
         * Not stored: each read parses leavingAt again, so reading it in a loop repeats the parse
         * every time.
         */
        val leavingAtDate: Date
            get() = DateUtils2.DateFormatter.parseDateDefault(
                this@Data.leavingAt
            )

        /**
         * Same per-read parsing as leavingAtDate, applied to the expectedAt string.
         */
        val expectedAtDate: Date
            get() = DateUtils2.DateFormatter.parseDateDefault(
                this@Data.expectedAt
            )
    }

    data class Meta(
        @SerializedName("message")
        val message: String,
        @SerializedName("pagination")
        val pagination: Pagination
    ) {
        /**
         * Paging counters for the "data" list in this response, all typed as non-null Int and
         * String.
         */
        data class Pagination(
            @SerializedName("from")
            val from: Int,
            @SerializedName("order")
            val order: String,
            @SerializedName("order_by")
            val orderBy: String,
            @SerializedName("page")
            val page: Int,
            @SerializedName("page_count")
            val pageCount: Int,
            @SerializedName("page_size")
            val pageSize: Int,
            @SerializedName("row_count")
            val rowCount: Int,
            @SerializedName("to")
            val to: Int
        )
    }
}
