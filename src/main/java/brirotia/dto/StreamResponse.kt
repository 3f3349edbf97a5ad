/*
 * Holds one Gson-mapped chunk of a stream response: its own timestamp, the timestamps of the
 * chunks on either side, an optional last-chunk flag, and a Base64 payload that decodeData turns
 * into an okio ByteString.
 */
package brirotia.dto

import com.google.gson.annotations.SerializedName
import okio.ByteString
import java.util.Base64

/**
 * One chunk of a stream response.
 * [dataChunk]: Base64 encoded packet data, see [decodeData]
 */
data class StreamResponse(
    @SerializedName("codec") private val codec: Int,
    @SerializedName("metadata") private val metadata: Metadata,
    @SerializedName("motion_level") private val motionLevel: Int,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("previous_timestamp") val previousTimeStamp: Long,
    @SerializedName("next_timestamp") val nextTimeStamp: Long,
    @SerializedName("type") private val type: Int,
    @SerializedName("data") private val dataChunk: String,
    @SerializedName("is_last_chunk") val isLastChunk: Boolean?
) {
    data class Metadata(
        @SerializedName("send_time") private val sendTime: Long
    )

    fun decodeData(): ByteString? {
        /**
         * Uses the basic Base64 decoder, so padding errors or characters outside the standard
         * alphabet throw IllegalArgumentException rather than producing null.
         */
        val vodDataBytes = Base64.getDecoder().decode(dataChunk)
        return ByteString.of(*vodDataBytes)
    }
}
