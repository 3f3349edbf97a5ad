/*
 * Gson models for a card-format number response: a "data" array of card records plus a "meta"
 * object carrying a message. @Keep stops shrinking from removing or renaming these classes, and
 * each field is matched to a JSON key through @SerializedName. Gson fills fields by reflection, so
 * a JSON key that is missing leaves a declared non-null String holding null at runtime.
 */
package io.alsavel.admin.card.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardFormatNumberModel(
    @SerializedName("data")
    var cardFormatData: List<CardFormatData>,
    @SerializedName("meta")
    val meta: Meta
)    {

    /**
     * One card record, linking a card number and format to a user and customer by their uuids,
     * along with a status and type string.
     */
    @Keep
    data class CardFormatData(
        @SerializedName("card_format_name")
        val cardFormatName: String,
        @SerializedName("card_format_uuid")
        val cardFormatUuid: String,
        @SerializedName("card_number")
        val cardNumber: String,
        @SerializedName("card_pkey_in_mercury")
        val cardPkeyInMercury: String,
        @SerializedName("customer_uuid")
        val customerUuid: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("user_name")
        val userName: String,
        @SerializedName("user_uuid")
        val userUuid: String,
        @SerializedName("uuid")
        val uuid: String
    )

    /**
     * Carries the response's message text.
     */
    @Keep
    data class Meta(
        @SerializedName("message")
        val message: String
    )
}
