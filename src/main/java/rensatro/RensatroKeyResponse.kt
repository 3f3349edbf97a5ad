/*
 * Holds a Gson-parsed response that lists key cards plus a meta message, and picks the active card
 * from that list.
 */
package rensatro

import com.google.gson.annotations.SerializedName

data class RensatroKeyResponse(
    @SerializedName("data")
    val `data`: ArrayList<RensatroKeyData>,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * One entry of data; Gson fills each field from the JSON key named in its annotation.
     */
    data class RensatroKeyData(
        @SerializedName("card_format")
        val cardFormat: String,
        @SerializedName("card_number")
        val cardNumber: String,
        @SerializedName("cp")
        val cp: String,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("customer_uuid")
        val customerUuid: String,
        @SerializedName("device_uid")
        val deviceUid: String,
        @SerializedName("facility_code")
        val facilityCode: Any,
        @SerializedName("kmd")
        val kmd: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("updated_at")
        val updatedAt: String,
        @SerializedName("user_uuid")
        val userUuid: String,
        @SerializedName("uuid")
        val uuid: String
    )

    data class Meta(
        @SerializedName("message")
        val message: String
    )

    /**
     * Scans data in order and returns the first card whose status equals "ACTIVE" exactly, case
     * included; a status of "active" or an empty list gives null.
     */
    fun findActiveCard(): RensatroKeyData? {
        data.forEach {
            if (it.status == "ACTIVE") {
                // Leaves findActiveCard directly from inside the forEach lambda.
                return@findActiveCard it
            }
        }

        return null
    }
}
