/*
 * Gson request body for a filtered, paged, sorted listing query.
 */
package app.prilazo.model

import com.google.gson.annotations.SerializedName

/**
 * A null prilaZoName goes under emergency_plan_name. Unless callers override them, order defaults
 * to DESC and orderBy to updated_at.
 */
data class PrilaZoDoorRequestModel(
    @SerializedName("emergency_plan_name")
    val prilaZoName: String?,
    @SerializedName("is_favorite")
    val isFavorite: Boolean,
    @SerializedName("location_uuids")
    val locationUuids: ArrayList<String>,
    @SerializedName("order")
    val order: String = "DESC",
    @SerializedName("order_by")
    val orderBy: String = "updated_at",
    @SerializedName("page")
    val page: Int,
    @SerializedName("page_size")
    val pageSize: Int
)
