/*
 * Models the visitor type list reply with the same meta and pagination shape as the tenant list.
 */
package app.visitor.multiday

import com.google.gson.annotations.SerializedName

data class VisitorTypeResponse(
    @SerializedName("data")
    var visitorTypeData: ArrayList<Any>?,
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
