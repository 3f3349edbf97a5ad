/*
 * Gson request body that pairs a card-access-revoked flag with the location uuids it applies to.
 */
package app.location.model

import com.google.gson.annotations.SerializedName

data class CardAccessActionRequest(

    @SerializedName("is_card_access_revoked")
    private val isCardAccessRevoked: Boolean,

    @SerializedName("location_uuids")
    private val locationUuids: MutableList<String>
)
