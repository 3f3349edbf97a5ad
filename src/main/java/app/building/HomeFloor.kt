package app.building

import com.google.gson.annotations.SerializedName

/**
 * `HomeFloor` represents a home floor.
 */
data class HomeFloor(
    @SerializedName("name")
    val name: String,
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("is_default")
    val isDefault: Boolean?
)
