/*
 * Gson models for a paged host list. Each host has a required name and uuid, and an optional email
 * and tenant. It also has an optional avatar object with an original URL and two sized URLs. Meta
 * carries a message and pagination counts. Gson fills fields reflectively, so a field typed
 * non-null, such as name, can still hold null when the JSON omits it.
 */
package search.model

import com.google.gson.annotations.SerializedName

data class HostListResponse(
    @SerializedName("data") val hostList: ArrayList<HostData>,
    @SerializedName("meta") val meta: Meta
) {
    override fun toString(): String =
        "SelectHostListResponse(hostList=$hostList, meta=$meta)"

    data class HostData(
        @SerializedName("avatar_url") val avatarUrl: AvatarUrl?,
        @SerializedName("email") val email: String?,
        @SerializedName("name") val name: String,
        @SerializedName("tenant") val tenant: Tenant?,
        @SerializedName("uuid") val uuid: String
    ) {
        data class AvatarUrl(
            @SerializedName("original") val original: String?,
            @SerializedName("150") val x150: String?,
            @SerializedName("40") val x40: String?
        ) {
            override fun toString(): String =
                "AvatarUrl(original=$original, x150=$x150, x40=$x40)"
        }

        data class Tenant(
            @SerializedName("name") val name: String,
            @SerializedName("uuid") val uuid: String
        ) {
            override fun toString(): String =
                "Tenant(name=$name, uuid=$uuid)"
        }

        // Prefers the 150px avatar, falling back to the 40px one
        fun getAvatar(): String {
            // With no avatar object, or with both sizes null or empty, the result stays an empty
            // string. For example, if x150 is "" and x40 is set, the x40 URL is returned. The
            // original URL is never used.
            var url = ""
            if (avatarUrl != null) {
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
        @SerializedName("message") val message: String,
        @SerializedName("pagination") val pagination: Pagination
    ) {
        /**
         * All six counts are plain Ints, so a missing JSON value deserializes as 0.
         */
        data class Pagination(
            @SerializedName("from") val from: Int,
            @SerializedName("page") val page: Int,
            @SerializedName("page_count") val pageCount: Int,
            @SerializedName("page_size") val pageSize: Int,
            @SerializedName("row_count") val rowCount: Int,
            @SerializedName("to") val to: Int
        ) {
            override fun toString(): String =
                "Pagination(from=$from, page=$page, pageCount=$pageCount, pageSize=$pageSize, rowCount=$rowCount, to=$to)"
        }

        override fun toString(): String =
            "Meta(message=$message, pagination=$pagination)"
    }
}
