package usergroup

import com.google.gson.annotations.SerializedName
import io.alsavel.R
import io.alsavel.admin.userGroup.models.UserGroupActorTypesForIconsEnum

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
    val isEnabled: Boolean,
    @SerializedName("actor_type")
    val actorType: String? = null
) {
    @Transient
    var isSelected: Boolean = false

    /**
     * The actor type the group rows show under the name (the list adapters' displayType): its
     * label and, for a type that UserGroupActorTypesForIconsEnum names, an icon; null without one.
     */
    val displayType: DisplayType?
        get() = actorType?.takeIf { it.isNotEmpty() }?.let { type ->
            val known = UserGroupActorTypesForIconsEnum.values().any { it.name == type.uppercase() }
            DisplayType(type, if (known) R.drawable.ic_user_group_actor else null)
        }

    data class DisplayType(val label: String, val iconRes: Int?)
}
