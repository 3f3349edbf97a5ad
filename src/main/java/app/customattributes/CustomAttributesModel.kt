package app.customattributes

import com.google.gson.annotations.SerializedName

/**
 * Model class for CustomAttributes.
 *
 * @property customAttributesList List of custom attribute data.
 * @property meta Meta data containing additional information about the custom attribute data.
 */
data class CustomAttributesModel(
    @SerializedName("data") var customAttributesList: ArrayList<AttributeData>,
    @SerializedName("meta") var meta: Meta
) {
    /**
     *  Meta data class
     *  Holds the message returned with the custom attribute data.
     *  @property message Message mapped from the message key in the nested meta object
     */
    data class Meta(
            @SerializedName("message") var message: String
    )

    /**
     * AttributeData class represents each custom attribute with its details.
     *
     * @property attributeOption List of options available for the attribute.
     * @property attributeUuid Unique identifier for the attribute.
     * @property name Name of the attribute.
     * @property type Type of the attribute.
     * @property value Value of the attribute.
     * @property userEnteredValue User-entered value for the attribute.
     */
    data class AttributeData(
            @SerializedName("attribute_option") var attributeOption: ArrayList<Option>?,
            @SerializedName("attribute_uuid") var attributeUuid: String,
            @SerializedName("name") var name: String,
            @SerializedName("type") var type: Type,
            @SerializedName("value") var value: Any?,
            var userEnteredValue: String? = null
    ) {
        /**
         * Type class represents the type of each custom attribute with its details.
         *
         * @property label Label of the attribute type.
         * @property uuid Unique identifier for the attribute type.
         * @property value Value of the attribute type.
         */
        data class Type(
                @SerializedName("label") var label: String,
                @SerializedName("uuid") var uuid: String,
                @SerializedName("value") var value: String
        )

        /**
         * Option class represents the options available for each attribute.
         *
         * @property name Name of the attribute option.
         * @property sequence Sequence of the attribute option.
         */
        data class Option(
                @SerializedName("name") var name: String,
                @SerializedName("sequence") var sequence: Int
        )
    }
}
