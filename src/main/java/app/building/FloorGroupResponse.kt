/*
 * Gson model of a floor group list reply. The "data" array becomes FloorGroupData entries, where
 * only name and uuid can be read from outside, and "meta" holds a private message. The toString
 * overrides expose every field, private ones included, for logging.
 */
package app.building

import com.google.gson.annotations.SerializedName

/**
 * `FloorGroupResponse` represents a floor group response.
 */
data class FloorGroupResponse(
    @SerializedName("data")
    val data: List<FloorGroupData>,
    @SerializedName("meta")
    private val meta: FloorGroupMeta
) {
    /**
     * The outer object is labelled FloorGroupModelResponse, and the data list and meta are printed
     * through their own toString overrides.
     */
    override fun toString(): String = "FloorGroupModelResponse(data=$data, meta=$meta)"

    /**
     * `FloorGroupData` represents the data of a floor group response.
     */
    data class FloorGroupData(
        @SerializedName("created_at")
        private val createdAt: String,
        @SerializedName("description")
        private val description: String,
        @SerializedName("fgid")
        private val floorGroupId: String,
        @SerializedName("floors")
        private val floors: List<Any>,
        @SerializedName("id")
        private val recordId: String,
        @SerializedName("location_uuid")
        private val locationUuid: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("property_id")
        private val propertyId: String,
        @SerializedName("updated_at")
        private val updatedAt: String,
        @SerializedName("uuid")
        val uuid: String
    ) {
        /**
         * Fields are labelled by their JSON keys, such as id for recordId and fgid for
         * floorGroupId, instead of by their property names.
         */
        override fun toString(): String =
            "Data(created_at=$createdAt, description=$description, fgid=$floorGroupId, floors=$floors, " +
                "id=$recordId, location_uuid=$locationUuid, name=$name, property_id=$propertyId, " +
                "updated_at=$updatedAt, uuid=$uuid)"
    }

    /**
     * `FloorGroupMeta` represents the meta data of a floor group response.
     */
    data class FloorGroupMeta(
        @SerializedName("message")
        private val message: String = ""
    ) {
        /**
         * Prints only the message. It stays empty when the JSON has no message key, because the
         * all-default constructor keeps the default.
         */
        override fun toString(): String = "Meta(message=$message)"
    }
}
