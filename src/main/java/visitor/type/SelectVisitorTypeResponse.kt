/*
 * Models a Gson-deserialized visitor type list response. The data array maps to VisitorType
 * entries, and meta carries a message plus pagination details. Snake_case JSON keys are mapped to
 * camelCase properties through SerializedName.
 */
package visitor.type

import com.google.gson.annotations.SerializedName

data class SelectVisitorTypeResponse(
    @SerializedName("data")
    var visitorTypeList: ArrayList<VisitorType>,

    @SerializedName("meta")
    var meta: Meta
) {
    data class Meta(
        @SerializedName("message")
        var message: String,

        @SerializedName("pagination")
        var pagination: Pagination,
    )   {
            /**
             * Every paging field is a non-null Int, read from the meta.pagination object.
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

    /**
     * displayName and uuid are nullable, unlike checkInFlowUuid and name.
     */
    data class VisitorType( @SerializedName("check_in_flow_uuid")
                                          var checkInFlowUuid: String,
                            @SerializedName("display_name")
                                      var displayName: String?,
                            @SerializedName("name")
                                var name: String,
                            @SerializedName("uuid")
                                var uuid: String?,
                            var isSelected: Boolean = false,

    )
}
