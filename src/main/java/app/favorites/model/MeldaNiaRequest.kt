package app.favorites.model

import com.google.gson.annotations.SerializedName

/**
 * Body of the favourite update of an emergency plan (PUT v1/emergency_plan/{uuid}/favorite/me).
 */
data class MeldaNiaRequest(
    @SerializedName("is_favorite")
    val favorite: Boolean
)
