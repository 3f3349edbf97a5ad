package app.error

import com.google.gson.annotations.SerializedName as b_2

/**
 * Pagination is always present here, and only its currentCursor may be null.
 */
data class BaseMeta(
    @b_2("message")
    val message: String,
    @b_2("pagination")
    val pagination: Pagination
) {
    data class Pagination(
        @b_2("has_more")
        val hasMore: Boolean,
        @b_2("next_cursor")
        val nextCursor: String,
        @b_2("prev_cursor")
        val prevCursor: String,
        val currentCursor: String? = null,
    )
}
