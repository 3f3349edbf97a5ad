/*
 * Gson maps a card-format list response onto these classes: the "data" array becomes a list of
 * CardFormatData entries, and "meta" carries a single message.
 */
package api.card

import com.google.gson.annotations.SerializedName

data class CardSetResponse(
    @SerializedName("data")
    var cardFormatData: List<CardFormatData>,
    @SerializedName("meta")
    var meta: Meta
) {
    /**
     * Every field is a String, including facility_code and id, so numeric JSON values arrive in
     * their text form.
     */
    data class CardFormatData(
        @SerializedName("description")
        var description: String,
        @SerializedName("facility_code")
        var facility_code: String,
        @SerializedName("filepath")
        var filepath: String,
        @SerializedName("id")
        var id: String,
        @SerializedName("location_uuid")
        var location_uuid: String,
        @SerializedName("name")
        var name: String,
        @SerializedName("property_id")
        var property_id: String,
        @SerializedName("type")
        var type: String
    )

    data class Meta(
        @SerializedName("message")
        var message: String
    )
}
