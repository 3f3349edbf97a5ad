/*
 * Gson model of one feature entry, mapping snake_case JSON keys to fields; the timestamps and the
 * value stay raw strings, while availability is a boolean.
 */
package customer.features

import com.google.gson.annotations.SerializedName

data class FeaturesInfo(
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("is_available") val isAvailable: Boolean,
    @SerializedName("label") val label: String,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("value") val value: String
)
