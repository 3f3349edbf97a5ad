/*
 * Gson model of a camera list response: the JSON "data" array becomes camera records, and "meta"
 * holds a message that stays private.
 */
package brirotia.dto

import com.google.gson.annotations.SerializedName

data class BrirotiaCamerasResponse(

    @field:SerializedName("data")
    val cameraInfoList: List<BrirotiaCamInfo>,

    @field:SerializedName("meta")
    private val meta: Meta
) {

    /**
     * Its only field is private, so nothing outside this type reads the message.
     */
    data class Meta(
        @field:SerializedName("message")
        private val message: String
    )

    /**
     * brirotiaLocationId is private, so only the camera id, uuid and name are readable from
     * outside.
     */
    data class BrirotiaCamInfo(

        @field:SerializedName("brirotia_camera_id")
        val brirotiaCameraId: String,

        @field:SerializedName("brirotia_location_id")
        private val brirotiaLocationId: String,

        @field:SerializedName("camera_uuid")
        val cameraUuid: String,

        @field:SerializedName("name")
        val name: String
    )
}
