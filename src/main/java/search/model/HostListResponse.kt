package search.model

import com.google.gson.annotations.SerializedName as b_2

data class HostListResponse(
    @b_2("data") val hostList: ArrayList<HostData>,
    @b_2("meta") val meta: Meta
) {
    override fun toString(): String =
        "SelectHostListResponse(hostList=$hostList, meta=$meta)"

    data class HostData(
        @b_2("avatar_url") val avatarUrl: AvatarUrl?,
        @b_2("email") val email: String?,
        @b_2("name") val name: String,
        @b_2("tenant") val tenant: Tenant?,
        @b_2("uuid") val uuid: String
    ) {
        /**
         * Kotlin names cannot start with a digit, so the "150" and "40" keys map to x150 and x40.
         */
        data class AvatarUrl(
            @b_2("original") val original: String?,
            @b_2("150") val x150: String?,
            @b_2("40") val x40: String?
        ) {
            override fun toString(): String =
                "AvatarUrl(original=$original, x150=$x150, x40=$x40)"
        }

        data class Tenant(
            @b_2("name") val name: String,
            @b_2("uuid") val uuid: String
        ) {
            override fun toString(): String =
                "Tenant(name=$name, uuid=$uuid)"
        }

        // Prefers the 150px avatar, falling back to the 40px one
        fun getAvatar(): String {
            // Stays empty when avatarUrl is null or both sizes are null or empty; the result is
            // never null.
            var url = ""
            if (avatarUrl != null) {
                // Empty strings count as missing: x150 = "" with x40 = "a.png" yields "a.png".
                // original is never used.
                if (!avatarUrl.x150.isNullOrEmpty()) {
                    url = avatarUrl.x150
                } else if (!avatarUrl.x40.isNullOrEmpty()) {
                    url = avatarUrl.x40
                }
            }
            return url
        }

        override fun toString(): String =
            "HostData(avatarUrl=$avatarUrl, email=$email, name=$name, tenant=$tenant, uuid=$uuid)"
    }

    data class Meta(
        @b_2("message") val message: String,
        @b_2("pagination") val pagination: Pagination
    ) {
        data class Pagination(
            @b_2("from") val from: Int,
            @b_2("page") val page: Int,
            @b_2("page_count") val pageCount: Int,
            @b_2("page_size") val pageSize: Int,
            @b_2("row_count") val rowCount: Int,
            @b_2("to") val to: Int
        ) {
            override fun toString(): String =
                "Pagination(from=$from, page=$page, pageCount=$pageCount, pageSize=$pageSize, rowCount=$rowCount, to=$to)"
        }

        override fun toString(): String =
            "Meta(message=$message, pagination=$pagination)"
    }
}
