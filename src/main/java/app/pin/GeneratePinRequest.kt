package app.pin

import com.google.gson.annotations.SerializedName

/**
 * Body of a PIN generation request (AcDeviceClient.requestPin / requestMercuryPin): the number of
 * digits the new PIN gets.
 */
data class GeneratePinRequest(
    @SerializedName("pin_length") val pinLength: Int
)
