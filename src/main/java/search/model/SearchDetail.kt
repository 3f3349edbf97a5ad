/*
 * Gson model for one person in search results: an avatar map keyed by string, name, email, uuid
 * and locations. It also has subItemText and sunItemId, which default to null.
 */
package search.model

import com.google.gson.annotations.SerializedName

data class SearchDetail(
    @SerializedName("avatar_url") val avatarUrl: Map<String, String>?,
    @SerializedName("name") val name: String,
    @SerializedName("email") val email: String?,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("user_locations") val userLocations: List<Any>,
    val subItemText: String? = null,
    val sunItemId: String? = null
) {
    override fun toString(): String =
        "SearchDetailModel(avatar_url=$avatarUrl, name=$name, email=$email, uuid=$uuid, userLocations=$userLocations, subItemText=${null}, sunItemId=${null})"
}
