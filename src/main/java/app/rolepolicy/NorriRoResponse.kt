/*
 * Gson model for a paged role list response. The "data" array maps to role entries, and "meta"
 * carries a message and pagination counters. The nested types follow the JSON nesting, and the
 * SerializedName keys map snake_case keys onto Kotlin properties.
 */
package app.rolepolicy

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties by reflection, so a JSON key that is absent can leave a non-null
 * property holding null at runtime.
 */
data class NorriRoResponse(
    @SerializedName("data") val customRoleList: ArrayList<PolicyDetail>,
    @SerializedName("meta") val meta: Meta
) {
    data class Meta(
        @SerializedName("message") val message: String,
        @SerializedName("pagination") val pagination: Pagination
    ) {
        data class Pagination(
            @SerializedName("from") val from: Int,
            @SerializedName("order") val order: String,
            @SerializedName("order_by") val orderBy: String,
            @SerializedName("page") val page: Int,
            @SerializedName("page_count") val pageCount: Int,
            @SerializedName("page_size") val pageSize: Int,
            @SerializedName("row_count") val rowCount: Int,
            @SerializedName("to") val to: Int
        )
    }

    data class PolicyDetail(
        @SerializedName("description") val description: String,
        @SerializedName("is_default") val isDefault: Boolean,
        @SerializedName("name") val name: String,
        @SerializedName("role_hierarchy") val roleHierarchy: Int,
        @SerializedName("uuid") val uuid: String
    )

}
