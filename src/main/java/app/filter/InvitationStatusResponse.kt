/*
 * Gson model for a reply that holds a list of items and a meta message, with each field bound by
 * SerializedName to a snake_case JSON key.
 */
package app.filter

import com.google.gson.annotations.SerializedName

data class InvitationStatusResponse(
    @SerializedName("data")
    val data: ArrayList<InvitationStatusItem>,
    @SerializedName("meta")
    val meta: InvitationStatusMeta
) {
    /**
     * Replaces the generated data-class toString and labels the list invitationStatusList,
     * although the property is named data.
     */
    override fun toString(): String {
        return "InvitationStatusResponse(invitationStatusList=$data, meta=$meta)"
    }

    data class InvitationStatusItem(
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("updated_at")
        val updatedAt: String,
        @SerializedName("uuid")
        val uuid: String
    ) {
        /**
         * Prints under the label Data rather than the class name, while equals and hashCode stay
         * generated.
         */
        override fun toString(): String {
            return ("Data(createdAt=$createdAt, description=$description, name=$name, " +
                        "updatedAt=$updatedAt, uuid=$uuid" +
                        ")")
        }
    }

    /**
     * Only the message string is read from the meta object.
     */
    data class InvitationStatusMeta(
        @SerializedName("message")
        val message: String
    ) {
        override fun toString(): String {
            return "Meta(message=$message)"
        }
    }
}
