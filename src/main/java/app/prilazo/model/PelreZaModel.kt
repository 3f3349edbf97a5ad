/*
 * Gson mapping for a paged list response. It has a data array of detail records and a meta block
 * that carries a message and pagination. Each field is bound to its snake_case JSON key through
 * SerializedName. DoorStateResponseModel reuses the nested PelreZaDetail and Meta types for a
 * single record, so changes to them affect both responses.
 */
package app.prilazo.model

import com.google.gson.annotations.SerializedName

/**
 * The data list holds one PelreZaDetail per returned row, in the order the JSON array gives them.
 * It is a mutable ArrayList, so code holding this model can change its contents.
 */
data class PelreZaModel(
    @SerializedName("data")
    val data: ArrayList<PelreZaDetail>,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * Only prilaZoType and currentStatus are declared nullable; any other absent key still
     * yields null at runtime.
     */
    data class PelreZaDetail(
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("created_by_name")
        val createdByName: String,
        @SerializedName("created_by_uuid")
        val createdByUuid: String,
        @SerializedName("customer_uuid")
        val customerUuid: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("is_favorite")
        val isFavorite: Boolean,
        @SerializedName("is_inbuilt")
        val isInbuilt: Boolean,
        @SerializedName("emergency_plan_type")
        val prilaZoType: String?,
        @SerializedName("current_status")
        val currentStatus: String?,
        @SerializedName("is_triggered")
        val isTriggered: Boolean,
        @SerializedName("location_name")
        val locationName: String,
        @SerializedName("location_uuid")
        val locationUuid: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("updated_at")
        val updatedAt: String,
        @SerializedName("updated_by_name")
        val updatedByName: String,
        @SerializedName("updated_by_uuid")
        val updatedByUuid: String,
        @SerializedName("uuid")
        val uuid: String
    )

    /**
     * Shared by the list and single-record responses. Both therefore expect a pagination object
     * alongside the message.
     */
    data class Meta(
        @SerializedName("message")
        val message: String,
        @SerializedName("pagination")
        val pagination: Pagination
    ) {
        /**
         * The page number, page size, row range (from, to), row and page totals, and the sort
         * direction and column are read from the response as given. The order and order_by keys
         * match those sent in PrilaZoDoorRequestModel.
         */
        data class Pagination(
            @SerializedName("from")
            val from: Int,
            @SerializedName("order")
            val order: String,
            @SerializedName("order_by")
            val orderBy: String,
            @SerializedName("page")
            val page: Int,
            @SerializedName("page_count")
            val pageCount: Int,
            @SerializedName("page_size")
            val pageSize: Int,
            @SerializedName("row_count")
            val rowCount: Int,
            @SerializedName("to")
            val to: Int
        )
    }
}
