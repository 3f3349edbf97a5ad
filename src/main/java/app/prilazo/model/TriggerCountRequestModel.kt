/*
 * Gson request body holding only location UUIDs.
 */
package app.prilazo.model

import com.google.gson.annotations.SerializedName

/**
 * The list is serialized under location_uuids.
 */
data class TriggerCountRequestModel(
    @SerializedName("location_uuids")
    val locationUuids: ArrayList<String>
)
