/*
 * Gson model of a response whose "data" array is read into TimeSequence items, with a private meta
 * message.
 */
package brirotia.dto

import com.google.gson.annotations.SerializedName

data class BrirotiaTimeSequencesResponse(
	@field:SerializedName("data")
	val sequences: List<TimeSequence>,

	@field:SerializedName("meta")
	private val meta: Meta
) {

	data class Meta(
		@field:SerializedName("message")
        private val message: String
	)
}
