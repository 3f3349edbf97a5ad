package api.card

import com.google.gson.annotations.SerializedName as b_2

data class CardSetResponse(
    @b_2("data")
    var cardFormatData: List<CardFormatData>,
    @b_2("meta")
    var meta: Meta
) {
    /**
     * facility_code is a String here, while EditCardMercuryRequest sends facilityCode as an Int?,
     * so the two need converting.
     */
    data class CardFormatData(
        @b_2("description")
        var description: String,
        @b_2("facility_code")
        var facility_code: String,
        @b_2("filepath")
        var filepath: String,
        @b_2("id")
        var id: String,
        @b_2("location_uuid")
        var location_uuid: String,
        @b_2("name")
        var name: String,
        @b_2("property_id")
        var property_id: String,
        @b_2("type")
        var type: String
    )

    data class Meta(
        @b_2("message")
        var message: String
    )
}
