package brirotia.dto

import com.google.gson.annotations.SerializedName as b_2

data class BrirotiaTokenResponse(

	@field:b_2("data")
	val tokenData: Data,

	@field:b_2("meta")
    private val meta: Meta
) {
	data class Meta(
		@field:b_2("message")
        private val message: String
	)

	/**
	 * The JWT and the org id arrive together in the data object.
	 */
	data class Data(
		@field:b_2("jwt_token")
		val jwtToken: String,

		@field:b_2("org_id")
		val orgId: String
	)
}
