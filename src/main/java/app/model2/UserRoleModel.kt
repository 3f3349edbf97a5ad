package app.model2

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to empty strings, so no-argument construction works.
 */
data class UserRoleModel(
    @b_2("label") var label: String = "",
    @b_2("value") var value: String = ""
)
