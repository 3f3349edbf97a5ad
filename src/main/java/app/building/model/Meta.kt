/*
 * Gson-mapped response metadata carrying a message and its pagination details.
 */
package app.building.model

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("message")
    val message: String,
    @SerializedName("pagination")
    val pagination: Pagination
) {
    /**
     * Page fields arrive as strings; only rowCount is an Int, read from either rowCount or
     * row_count, and the later key wins if both appear.
     */
    data class Pagination(
        @SerializedName("from")
        val from: String,
        @SerializedName("page")
        val page: String,
        @SerializedName("pageCount")
        val pageCount: String,
        @SerializedName("pageSize")
        val pageSize: String,
        @SerializedName(value = "rowCount", alternate = ["row_count"])
        val rowCount: Int,
        @SerializedName("to")
        val to: String
    )
}
