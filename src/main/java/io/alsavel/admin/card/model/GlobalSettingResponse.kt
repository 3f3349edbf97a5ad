/*
 * Models the JSON reply for a customer's global settings, which Gson maps by SerializedName into a
 * data object and a meta message; @Keep keeps the classes intact under shrinking for that mapping.
 */
package io.alsavel.admin.card.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GlobalSettingResponse(
    @SerializedName("data")
    val globalSettingData: GlobalSettingData,
    @SerializedName("meta")
    val meta: Meta
) {
    @Keep
    data class GlobalSettingData(
        @SerializedName("customer_uuid")
        val customerUuid: String,
        @SerializedName("settings")
        val settings: Settings?,
        @SerializedName("uuid")
        val uuid: String
    ) {
        @Keep
        data class Settings(
            @SerializedName("card_format_selection")
            val isCardFormatSelection: Boolean,
            @SerializedName("card_format_enforcement")
            val isCardFormatEnforcement: Boolean?
        )
    }

    @Keep
    data class Meta(
        @SerializedName("message")
        val message: String
    )
}
