/*
 * Gson model for a response's message and cursor pagination block.
 */
package app.error

import com.google.gson.annotations.SerializedName

data class BaseMeta(
    @SerializedName("message")
    val message: String,
    @SerializedName("pagination")
    val pagination: Pagination
) {
    /**
     * currentCursor has no SerializedName and defaults to null.
     */
    data class Pagination(
        @SerializedName("has_more")
        val hasMore: Boolean,
        @SerializedName("next_cursor")
        val nextCursor: String,
        @SerializedName("prev_cursor")
        val prevCursor: String,
        val currentCursor: String? = null,
    )
}
