package app.model2

import com.google.gson.annotations.SerializedName as b_2
import java.util.ArrayList

/**
 * Both properties have no default, so they must be supplied.
 */
data class AccessGroupModel(
    @b_2("data") val data: ArrayList<AccessGroupInformation>,
    @b_2("meta") val meta: Meta
) {
    /**
     * Every property has a default and is mutable, so an instance can be built empty and filled
     * later.
     */
    data class AccessGroupInformation(
        @b_2("accessLevelGroups") var accessLevelGroups: List<Any> = emptyList(),
        @b_2("accgrp") var accgrp: String = "",
        @b_2("created_at") var created_at: String = "",
        @b_2("description") var description: String = "",
        @b_2("id") var id: String = "",
        @b_2("location_uuid") var location_uuid: String = "",
        @b_2("name") var name: String = "",
        @b_2("property_id") var property_id: String = "",
        @b_2("updated_at") var updated_at: String = "",
        @b_2("uuid") var uuid: String = ""
    )

    data class Meta(
        @b_2("message") val message: String = ""
    )
}
