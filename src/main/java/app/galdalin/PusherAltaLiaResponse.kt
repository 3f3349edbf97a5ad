/*
 * Wraps the door state that arrives under the JSON key message.
 */
package app.galdalin

import com.google.gson.annotations.SerializedName

data class PusherAltaLiaResponse(
    @SerializedName("message")
    val pusherAltaLia: PusherAltaLia?
)
