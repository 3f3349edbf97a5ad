package app.visitor.multiday

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property is var, so a response can be changed in place once it is built.
 */
data class AddVisitorResponse(
    @b_2("data")
    var `data`: Data,
    @b_2("meta")
    var meta: Meta
) {
    /**
     * Hosts are typed List<Any>, so entries have no typed fields here. Notes and reception
     * comments are non-null here, unlike in the request.
     */
    data class Data(
        @b_2("expected_at")
        var expectedAt: String,
        @b_2("hosts")
        var hosts: List<Any>,
        @b_2("leaving_at")
        var leavingAt: String,
        @b_2("notes")
        var notes: String,
        @b_2("reception_comments")
        var receptionComments: String,
        @b_2("status")
        var status: Status,
        @b_2("uuid")
        var uuid: String,
        @b_2("visitor")
        var visitor: Visitor
    ) {
        data class Status(
            @b_2("description")
            var description: String,
            @b_2("name")
            var name: String,
            @b_2("uuid")
            var uuid: String
        )

        /**
         * avatarUrl is typed Any rather than String. Every other field is a non-null String.
         */
        data class Visitor(
            @b_2("avatar_url")
            var avatarUrl: Any,
            @b_2("company")
            var company: String,
            @b_2("email")
            var email: String,
            @b_2("license_plate")
            var licensePlate: String,
            @b_2("mobile")
            var mobile: String,
            @b_2("name")
            var name: String,
            @b_2("uuid")
            var uuid: String
        )
    }

    data class Meta(
        @b_2("message")
        var message: String
    )
}
