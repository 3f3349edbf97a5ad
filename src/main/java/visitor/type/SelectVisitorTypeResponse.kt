package visitor.type

import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields are var, so equals and hashCode follow the current values if an instance is changed
 * after construction.
 */
data class SelectVisitorTypeResponse(
    @b_2("data")
    var visitorTypeList: ArrayList<VisitorType>,

    @b_2("meta")
    var meta: Meta
) {
    data class Meta(
        @b_2("message")
        var message: String,

        @b_2("pagination")
        var pagination: Pagination,
    )   {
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

    /**
     * isSelected alone has no annotation and defaults to false, yet equals and copy include it;
     * displayName and uuid may be null.
     */
    data class VisitorType( @b_2("check_in_flow_uuid")
                                          var checkInFlowUuid: String,
                            @b_2("display_name")
                                      var displayName: String?,
                            @b_2("name")
                                var name: String,
                            @b_2("uuid")
                                var uuid: String?,
                            var isSelected: Boolean = false,

    )
}
