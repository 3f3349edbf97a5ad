package app.visitor.multiday

import com.google.gson.annotations.SerializedName as b_2

/**
 * The list under data is nullable and holds untyped entries, so callers must handle null and cast
 * each item.
 */
data class VisitorTypeResponse(
    @b_2("data")
    var visitorTypeData: ArrayList<Any>?,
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
         * Same fields as the tenant list pagination.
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
