/*
 * Models a paged tenant list reply: Gson reads the "data" array into tenantList as TenantLiteModel
 * items and "meta" into Meta, whose Pagination carries the paging numbers.
 */
package app.visitor.multiday

import com.google.gson.annotations.SerializedName

data class SelectTenantListResponse(
    @SerializedName("data")
    var tenantList: ArrayList<TenantLiteModel>,
    @SerializedName("meta")
    var meta: Meta
) {
    data class Meta(
        @SerializedName("message")
        var message: String,
        @SerializedName("pagination")
        var pagination: Pagination
    ) {
        /**
         * Gson copies these Ints as sent; this class neither derives nor checks any of them.
         */
        data class Pagination(
            @SerializedName("from")
            var from: Int,
            @SerializedName("page")
            var page: Int,
            @SerializedName("page_count")
            var pageCount: Int,
            @SerializedName("page_size")
            var pageSize: Int,
            @SerializedName("row_count")
            var rowCount: Int,
            @SerializedName("to")
            var to: Int
        )
    }
}
