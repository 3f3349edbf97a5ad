/*
 * Models the JSON reply that lists card format options. Gson fills a CardFormatOptionResponse
 * whose data array becomes OptionData items and whose meta object carries a message, matching each
 * snake_case key through SerializedName. @Keep on every class stops code shrinking from renaming
 * or removing them, which the reflective mapping relies on.
 */
package io.alsavel.admin.card.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardFormatOptionResponse(

    @SerializedName("data")
    val optionData: List<OptionData>,
    @SerializedName("meta")
    val meta: Meta
) {
    @Keep
    data class OptionData(
        @SerializedName("card_format_code")
        val cardFormatCode: String,
        @SerializedName("card_format_number")
        val cardFormatNumber: Int,
        @SerializedName("category")
        val category: String,
        @SerializedName("facility_code")
        val facilityCode: Int,
        @SerializedName("is_corporate_card")
        val isCorporateCard: Boolean,
        @SerializedName("is_facility_code_check_suppress")
        val isFacilityCodeCheckSuppress: Boolean,
        @SerializedName("name")
        val name: String,
        @SerializedName("offset")
        val offset: String,
        @SerializedName("total_card_bits")
        val totalCardBits: Int,
        @SerializedName("total_cardholder_id_bits")
        val totalCardholderIdBits: Int,
        @SerializedName("total_facility_code_bits")
        val totalFacilityCodeBits: Int,
        @SerializedName("total_issue_code_bits")
        val totalIssueCodeBits: Int,
        @SerializedName("uuid")
        val uuid: String
    ) {
        /**
         * True only when the card is corporate and the facility code check is suppressed; for
         * example, isCorporateCard true with isFacilityCodeCheckSuppress false gives false.
         */
        fun isFacilityCodeVisibility(): Boolean {
            return isCorporateCard && isFacilityCodeCheckSuppress
        }
    }

    @Keep
    data class Meta(
        @SerializedName("message")
        val message: String
    )
}
