package app.visitor.multiday

import com.google.gson.annotations.SerializedName as b_2

/**
 * The tenant list sits under the data key and is a mutable ArrayList.
 */
data class SelectTenantListResponse(
    @b_2("data")
    var tenantList: ArrayList<TenantLiteModel>,
    @b_2("meta")
    var meta: Meta
) {
    data class Meta(
        @b_2("message")
        var message: String,
        @b_2("pagination")
        var pagination: Pagination
    ) {
        /**
         * Every page value is a non-null Int.
         */
        data class Pagination(
            @b_2("from")
            var from: Int,
            @b_2("page")
            var page: Int,
            @b_2("page_count")
            var pageCount: Int,
            @b_2("page_size")
            var pageSize: Int,
            @b_2("row_count")
            var rowCount: Int,
            @b_2("to")
            var to: Int
        )
    }
}
