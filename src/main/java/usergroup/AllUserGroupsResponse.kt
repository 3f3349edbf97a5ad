package usergroup

import com.google.gson.annotations.SerializedName

/**
 * A page of the customer's user groups from the page-numbered search call.
 */
data class AllUserGroupsResponse(
    @SerializedName("groups")
    val groups: ArrayList<UserGroup>,
    @SerializedName("meta")
    val meta: Meta
) {
    data class Meta(
        @SerializedName("pagination")
        val pagination: Pagination
    ) {
        data class Pagination(
            @SerializedName("row_count")
            val rowCount: Int
        )
    }
}
