/*
 * Gson shape of a response holding one favourite door plus metadata.
 */
package app.favorites.model

import com.google.gson.annotations.SerializedName

data class FavoriteResponseModel(
    @SerializedName("data")
    val data: MeldaNiaModel.FavouriteDoor,
    @SerializedName("meta")
    val meta: MeldaNiaModel.Meta
)
