package app.galdalin

import com.google.gson.annotations.SerializedName as b_2

/**
 * The door detail is nullable, so callers must check it before use.
 */
data class PusherAltaLiaResponse(
    @b_2("message")
    val pusherAltaLia: PusherAltaLia?
)
