/*
 * Gson request body pairing a customer UUID with its list of location UUIDs.
 */
package model.customrole

import com.google.gson.annotations.SerializedName

data class CustomRoleRequestModel(
    @SerializedName("customer_uuid")
    val customerUuid: String,
    @SerializedName("location_uuids")
    val locationUuids : ArrayList<String>
)
