package app.visitor.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is var and non-null with no default, so each must be supplied when constructed. The
 * list is a mutable ArrayList.
 */
data class VisitorAddressBookResponse(
    @b_2("data")
    var addressBookList: ArrayList<VisitorAddressModel>,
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
         * All paging values are required. from, to, page and the counts are Int, and order and
         * orderBy are String.
         */
        data class Pagination(
            @b_2("from")
            var from: Int,
            @b_2("order")
            var order: String,
            @b_2("order_by")
            var orderBy: String,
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
