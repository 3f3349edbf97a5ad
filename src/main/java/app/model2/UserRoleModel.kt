/*
 * Gson-mapped label and value pair, both defaulting to empty strings.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class UserRoleModel(
    @SerializedName("label") var label: String = "",
    @SerializedName("value") var value: String = ""
)
