package usergroup

import com.google.gson.annotations.SerializedName

/**
 * Body of the call that adds groups to a user or removes them: each operation ("add" or "remove")
 * with the uuids of the groups it applies to.
 */
data class AddUserGroupsRequest(
    @SerializedName("operations")
    val operations: ArrayList<UserGroupOperation>
) {
    data class UserGroupOperation(
        @SerializedName("operation")
        val operation: String,
        @SerializedName("user_group_uuids")
        val userGroupUuids: ArrayList<String>
    )
}
