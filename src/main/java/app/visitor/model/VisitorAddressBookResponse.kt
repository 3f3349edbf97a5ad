/*
 * Gson model of a paged visitor address-book reply: the "data" array becomes addressBookList, and
 * "meta" carries a message plus pagination details.
 */
package app.visitor.model

import com.google.gson.annotations.SerializedName

data class VisitorAddressBookResponse(
    @SerializedName("data")
    var addressBookList: ArrayList<VisitorAddressModel>,
    @SerializedName("meta")
    var meta: Meta
) {
    data class Meta(
        @SerializedName("message")
        var message: String,
        @SerializedName("pagination")
        var pagination: Pagination
    ) {
        data class Pagination(
            @SerializedName("from")
            var from: Int,
            @SerializedName("order")
            var order: String,
            @SerializedName("order_by")
            var orderBy: String,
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
