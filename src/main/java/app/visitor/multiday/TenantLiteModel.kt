package app.visitor.multiday

import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds only a name and uuid, both non-null.
 */
data class TenantLiteModel(
    @b_2("name")
    val name: String,
    @b_2("uuid")
    val uuid: String,
)
