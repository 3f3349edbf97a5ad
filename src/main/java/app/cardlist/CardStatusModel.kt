/*
 * Gson model of one card status: its value, display label, tooltip and a ui_filter flag.
 */
package app.cardlist

import com.google.gson.annotations.SerializedName as JsonKey

data class CardStatusModel(
    @JsonKey("label")
    val label: String,
    @JsonKey("tooltip")
    val tooltip: String,
    @JsonKey("ui_filter")
    val ui_filter: Boolean,
    @JsonKey("value")
    val value: String
)
