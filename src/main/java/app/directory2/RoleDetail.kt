/*
 * Gson model of a role; name and roleHierarchy may be null, and isDefault is read from is_default.
 */
package app.directory2

import com.google.gson.annotations.SerializedName

data class RoleDetail(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("is_default")
    val isDefault: Boolean,
    @SerializedName("role_hierarchy")
    val roleHierarchy: Int?
)
