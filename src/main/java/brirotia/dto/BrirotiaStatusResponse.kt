/*
 * Gson model of a status response, where the "data" object carries a camera link offset and an
 * install flag.
 */
package brirotia.dto

import com.google.gson.annotations.SerializedName

/**
 * Only brirotiaStatus is readable, because meta is private.
 */
data class BrirotiaStatusResponse(

	@field:SerializedName("data")
	val brirotiaStatus: BrirotiaStatus,

	@field:SerializedName("meta")
    private val meta: Meta
) {

	/**
	 * Both values come straight from the "data" object, keyed by camera_link_offset and
	 * is_installed.
	 */
	data class BrirotiaStatus(

		@field:SerializedName("camera_link_offset")
		val cameraLinkOffset: Int,

		@field:SerializedName("is_installed")
		val isInstalled: Boolean
	)

	data class Meta(
		@field:SerializedName("message")
        private val message: String
	)
}
