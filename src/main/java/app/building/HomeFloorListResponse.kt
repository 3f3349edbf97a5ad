/*
 * Gson model for a home floor list reply: "data" maps to HomeFloor items, and "meta" carries a
 * private message.
 */
package app.building

import com.google.gson.annotations.SerializedName

data class HomeFloorListResponse(
    @SerializedName("data")
    val homeFloorList: List<HomeFloor>,
    @SerializedName("meta")
    private val meta: HomeFloorListMeta
){
    data class HomeFloorListMeta(
        @SerializedName("message")
        private val message: String
    ) {
        override fun toString(): String = "Meta(message=$message)"
    }
}
