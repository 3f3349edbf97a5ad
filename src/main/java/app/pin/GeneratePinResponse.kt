/*
 * Gson-mapped reply carrying the generated value as a string plus a message.
 */
package app.pin

import com.google.gson.annotations.SerializedName

data class GeneratePinResponse(
    @SerializedName("data") val `data`: String,
    @SerializedName("meta") val meta: Meta
) {
    data class Meta(
        @SerializedName("message") val message: String
    )
}
