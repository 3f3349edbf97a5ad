/*
 * Gson response shape holding a Meta block plus a mutable list of UserInfo records.
 */
package app.building.model

import com.google.gson.annotations.SerializedName
import io.alsavel.core.user.model.UserInfo

data class LocationEntity(
    @SerializedName("meta")
    val meta: Meta,
    @SerializedName("data")
    val data: ArrayList<UserInfo>
)
