/*
 * Models the JSON reply to an add-visitor call: Gson fills Data from the "data" object and Meta
 * from "meta", including the nested Status and Visitor objects. Every property is a non-null var,
 * but Gson sets fields by reflection, so a missing or null JSON value can still leave null in a
 * non-null property.
 */
package app.visitor.multiday

import com.google.gson.annotations.SerializedName

data class AddVisitorResponse(
    @SerializedName("data")
    var `data`: Data,
    @SerializedName("meta")
    var meta: Meta
) {
    data class Data(
        @SerializedName("expected_at")
        var expectedAt: String,
        @SerializedName("hosts")
        var hosts: List<Any>,
        @SerializedName("leaving_at")
        var leavingAt: String,
        @SerializedName("notes")
        var notes: String,
        @SerializedName("reception_comments")
        var receptionComments: String,
        @SerializedName("status")
        var status: Status,
        @SerializedName("uuid")
        var uuid: String,
        @SerializedName("visitor")
        var visitor: Visitor
    ) {
        data class Status(
            @SerializedName("description")
            var description: String,
            @SerializedName("name")
            var name: String,
            @SerializedName("uuid")
            var uuid: String
        )

        data class Visitor(
            @SerializedName("avatar_url")
            var avatarUrl: Any,
            @SerializedName("company")
            var company: String,
            @SerializedName("email")
            var email: String,
            @SerializedName("license_plate")
            var licensePlate: String,
            @SerializedName("mobile")
            var mobile: String,
            @SerializedName("name")
            var name: String,
            @SerializedName("uuid")
            var uuid: String
        )
    }

    data class Meta(
        @SerializedName("message")
        var message: String
    )
}
