/*
 * Gson models for a paged list of favourite doors: MeldaNiaModel wraps a list of FavouriteDoor
 * entries and a Meta block whose Pagination describes the page, while FavoriteResponseModel reuses
 * FavouriteDoor and Meta for a single item.
 */
package app.favorites.model

import com.google.gson.annotations.SerializedName

data class MeldaNiaModel(
    @SerializedName("data")
    val data: ArrayList<FavouriteDoor>,
    @SerializedName("meta")
    val meta: Meta
) {
    data class FavouriteDoor(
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
        val updatedAt: String?,
        @SerializedName("updated_by_name")
        val updatedByName: String,
        @SerializedName("updated_by_uuid")
        val updatedByUuid: String,
        @SerializedName("uuid")
        val uuid: String
    )

    /**
     * FavoriteResponseModel also uses this class, so any change to Meta affects both response
     * shapes.
     */
    data class Meta(
        @SerializedName("message")
        val message: String,
        @SerializedName("pagination")
        val pagination: Pagination
    ) {
        /**
         * Page numbers and counts are kept exactly as received, and nothing here checks them
         * against the size of the data list.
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
