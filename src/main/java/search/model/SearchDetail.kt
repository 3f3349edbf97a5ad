package search.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * subItemText and sunItemId have defaults, so only the five keyed fields are needed to build one.
 */
data class SearchDetail(
    @b_2("avatar_url") val avatarUrl: Map<String, String>?,
    @b_2("name") val name: String,
    @b_2("email") val email: String?,
    @b_2("uuid") val uuid: String,
    @b_2("user_locations") val userLocations: List<Any>,
    val subItemText: String? = null,
    val sunItemId: String? = null
) {
    override fun toString(): String =
        "SearchDetailModel(avatar_url=$avatarUrl, name=$name, email=$email, uuid=$uuid, userLocations=$userLocations, subItemText=${null}, sunItemId=${null})"
}
