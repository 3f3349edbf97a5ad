/*
 * Gson model of a card activation reply: the card's data plus a meta message.
 */
package app.cardlist

import com.google.gson.annotations.SerializedName as JsonKey

data class ActivateDeactivateCardResponse(
    @JsonKey("data")
    val `data`: CardListModel.CardData,
    @JsonKey("meta")
    val meta: Meta
) {
    data class Meta(
        @JsonKey("message")
        val message: String
    )
}
