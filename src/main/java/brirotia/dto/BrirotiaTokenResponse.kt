/*
 * Gson model of a token response: the "data" object yields a JWT string and an org id.
 */
package brirotia.dto

import com.google.gson.annotations.SerializedName

data class BrirotiaTokenResponse(

	@field:SerializedName("data")
	val tokenData: Data,

	@field:SerializedName("meta")
    private val meta: Meta
) {
	/**
	 * The message is private, so callers can read only tokenData.
	 */
	data class Meta(
		@field:SerializedName("message")
        private val message: String
	)

	data class Data(
		@field:SerializedName("jwt_token")
		val jwtToken: String,

		@field:SerializedName("org_id")
		val orgId: String
	)
}
