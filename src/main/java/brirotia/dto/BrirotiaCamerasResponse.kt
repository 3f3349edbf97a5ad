package brirotia.dto

import com.google.gson.annotations.SerializedName as b_2

/**
 * meta is private and never read, so callers only get cameraInfoList.
 */
data class BrirotiaCamerasResponse(

    @field:b_2("data")
    val cameraInfoList: List<BrirotiaCamInfo>,

    @field:b_2("meta")
    private val meta: Meta
) {

    data class Meta(
        @field:b_2("message")
        private val message: String
    )

    /**
     * brirotiaLocationId is private, so only the camera id, uuid and name are readable from
     * outside.
     */
    data class BrirotiaCamInfo(

        @field:b_2("brirotia_camera_id")
        val brirotiaCameraId: String,

        @field:b_2("brirotia_location_id")
        private val brirotiaLocationId: String,

        @field:b_2("camera_uuid")
        val cameraUuid: String,

        @field:b_2("name")
        val name: String
    )
}
