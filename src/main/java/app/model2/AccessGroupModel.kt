/*
 * Gson mapping for an access-group list response: a data array of AccessGroupInformation entries
 * plus a meta object carrying a message.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class AccessGroupModel(
    @SerializedName("data") val data: ArrayList<AccessGroupInformation>,
    @SerializedName("meta") val meta: Meta
) {
    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor. Gson can use it,
     * and any key missing from the JSON keeps the default shown.
     */
    data class AccessGroupInformation(
        @SerializedName("accessLevelGroups") var accessLevelGroups: List<Any> = emptyList(),
        @SerializedName("accgrp") var accgrp: String = "",
        @SerializedName("created_at") var created_at: String = "",
        @SerializedName("description") var description: String = "",
        @SerializedName("id") var id: String = "",
        @SerializedName("location_uuid") var location_uuid: String = "",
        @SerializedName("name") var name: String = "",
        @SerializedName("property_id") var property_id: String = "",
        @SerializedName("updated_at") var updated_at: String = "",
        @SerializedName("uuid") var uuid: String = ""
    )

    data class Meta(
        @SerializedName("message") val message: String = ""
    )
}
