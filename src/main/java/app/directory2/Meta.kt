/*
 * Gson model of paging metadata: from and to bounds, page number and count, page size, row count
 * and a message.
 */
package app.directory2

import com.google.gson.annotations.SerializedName

/**
 * rowCount is filled from either the rowCount or the row_count JSON key.
 */
data class Meta(
    @SerializedName("from")
    val from: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("page")
    val page: Int,
    @SerializedName("pageCount")
    val pageCount: Int,
    @SerializedName("pageSize")
    val pageSize: Int,
    @SerializedName(value = "rowCount", alternate = ["row_count"])
    val rowCount: Int,
    @SerializedName("to")
    val to: Int
)
