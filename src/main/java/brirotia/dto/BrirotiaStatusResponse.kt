package brirotia.dto

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only brirotiaStatus is readable, because meta is private.
 */
data class BrirotiaStatusResponse(

	@field:b_2("data")
	val brirotiaStatus: BrirotiaStatus,

	@field:b_2("meta")
    private val meta: Meta
) {

	data class BrirotiaStatus(

		@field:b_2("camera_link_offset")
		val cameraLinkOffset: Int,

		@field:b_2("is_installed")
		val isInstalled: Boolean
	)

	data class Meta(
		@field:b_2("message")
        private val message: String
	)
}
