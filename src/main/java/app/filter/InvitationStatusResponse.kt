package app.filter

import com.google.gson.annotations.SerializedName as b_2

data class InvitationStatusResponse(
    @b_2("data")
    val data: ArrayList<InvitationStatusItem>,
    @b_2("meta")
    val meta: InvitationStatusMeta
) {
    /**
     * Logs the list as invitationStatusList although the property is named data.
     */
    override fun toString(): String {
        return "InvitationStatusResponse(invitationStatusList=$data, meta=$meta)"
    }

    data class InvitationStatusItem(
        @b_2("created_at")
        val createdAt: String,
        @b_2("description")
        val description: String,
        @b_2("name")
        val name: String,
        @b_2("updated_at")
        val updatedAt: String,
        @b_2("uuid")
        val uuid: String
    ) {
        /**
         * Prints as Data rather than InvitationStatusItem, so log lines do not show the class
         * name.
         */
        override fun toString(): String {
            return ("Data(createdAt=$createdAt, description=$description, name=$name, " +
                        "updatedAt=$updatedAt, uuid=$uuid" +
                        ")")
        }
    }

    data class InvitationStatusMeta(
        @b_2("message")
        val message: String
    ) {
        override fun toString(): String {
            return "Meta(message=$message)"
        }
    }
}
