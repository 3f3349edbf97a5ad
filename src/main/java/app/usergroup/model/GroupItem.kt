package app.usergroup.model

import com.google.gson.annotations.SerializedName
import usergroup.UserGroup

/**
 * A page of a user's assigned or unassigned groups from the cursor-paged calls.
 */
data class GroupItem(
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
            @SerializedName("order")
            val order: String,
            @SerializedName("row_count")
            val rowCount: Boolean?
        )
    }
}
