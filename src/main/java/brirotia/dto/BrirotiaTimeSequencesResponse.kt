package brirotia.dto

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only sequences is readable, because meta is private.
 */
data class BrirotiaTimeSequencesResponse(
	@field:b_2("data")
	val sequences: List<TimeSequence>,

	@field:b_2("meta")
	private val meta: Meta
) {

	data class Meta(
		@field:b_2("message")
        private val message: String
	)
}
