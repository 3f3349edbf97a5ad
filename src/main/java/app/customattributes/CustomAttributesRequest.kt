package app.customattributes

import com.google.gson.annotations.SerializedName

/**
 * Request class carrying custom attribute values.
 *
 * @property attributes List of Attribute required for custom attributes
 */
data class CustomAttributesRequest(
    @SerializedName("attributes") val attributes: ArrayList<Attribute>
) {
    /**
     * Attribute class representing a custom attribute.
     *
     * @property attributeUuid The UUID of the attribute.
     * @property value The value of the custom attribute.
     */
    data class Attribute(@SerializedName("attribute_uuid") val attributeUuid: String,
                         @SerializedName("value") val value: Any?)
}
