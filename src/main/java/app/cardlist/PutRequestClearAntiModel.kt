/*
 * Gson request body that sends a single location uuid under the key location_uuid.
 */
package app.cardlist

import com.google.gson.annotations.SerializedName as JsonKey

data class PutRequestClearAntiModel(
    @JsonKey("location_uuid")
    val locationUUID: String,

)
