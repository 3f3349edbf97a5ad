/*
 * Gson model of a location-list reply. getLocationList returns the locations under "data", while
 * the meta message is kept but has no getter.
 */
package app.location.model

import app.directory2.LocationData
import com.google.gson.annotations.SerializedName

data class UserLocationListResponse(

    @SerializedName("data")
    private val locationList: ArrayList<LocationData>,

    @SerializedName("meta")
    private val meta: Meta

) {

    fun getLocationList(): ArrayList<LocationData> {
        return locationList
    }

    data class Meta(

        @SerializedName("message")
        private val message: String
    )

}
