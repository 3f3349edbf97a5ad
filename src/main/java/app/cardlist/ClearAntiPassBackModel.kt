/*
 * Gson model of the reply to clearing anti pass back: empty data plus a meta message.
 */
package app.cardlist

import com.google.gson.annotations.SerializedName as JsonKey

data class ClearAntiPassBackModel(
    @JsonKey("data")
    val `data`: ClearAntiPassBackData,
    @JsonKey("meta")
    val meta: Meta
)
{
    class ClearAntiPassBackData

    data class Meta(
        @JsonKey("message")
        val message: String

    )
}
