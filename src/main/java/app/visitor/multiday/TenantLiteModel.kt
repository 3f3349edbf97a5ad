/*
 * Holds one tenant's name and uuid as Gson reads them from JSON.
 */
package app.visitor.multiday

import com.google.gson.annotations.SerializedName

data class TenantLiteModel(
    @SerializedName("name")
    val name: String,
    @SerializedName("uuid")
    val uuid: String,
)
