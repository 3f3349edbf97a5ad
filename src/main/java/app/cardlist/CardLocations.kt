/*
 * Gson model tying a location uuid to a card uuid, which may be null.
 */
package app.cardlist

import com.google.gson.annotations.SerializedName as JsonKey

data class CardLocations(
    @JsonKey("uuid")
    val uuid: String,
    @JsonKey("location_uuid")
    val location_uuid: String,
    @JsonKey("card_uuid")
    val card_uuid: String?,
)
