package usergroup

import com.google.gson.annotations.SerializedName

/**
 * One user group as the user-group calls return it. isSelected is screen state only (the pickers
 * toggle it); the server never sends it.
 */
data class UserGroup(
    @SerializedName("id")
    val id: Int,
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("is_enabled")
    val isEnabled: Boolean
) {
    @Transient
    var isSelected: Boolean = false
}
