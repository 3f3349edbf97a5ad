/*
 * Request body for editing a visitor's email, mobile, name and location; Gson writes locationUUID
 * as location_uuid.
 */
package app.visitor.request

import com.google.gson.annotations.SerializedName

data class EditVisitorDetailRequest(
    @SerializedName("email")
    val email: String,
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("location_uuid")
    val locationUUID: String,
)
