/*
 * Gson model of a features reply: an optional feature list under "data", plus a "meta" message.
 */
package customer.features

import com.google.gson.annotations.SerializedName

data class CustomerFeaturesResponse(
    @SerializedName("data") val featuresInfoList: ArrayList<FeaturesInfo>?,
    @SerializedName("meta") val meta: Meta
) {
    data class Meta(
        @SerializedName("message") val message: String
    )
}
