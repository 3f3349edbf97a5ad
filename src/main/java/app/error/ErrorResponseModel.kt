/*
 * Gson model for an error response with a nested error object.
 */
package app.error

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps these
 * defaults for keys missing from the JSON.
 */
data class ErrorResponseModel(
    @SerializedName("error") val error: Error = Error(),
    @SerializedName("message") val message: String = "Something went wrong, Please try again"
) {
    data class Error(
        @SerializedName("message") val message: String = "Something went wrong, Please try again",
        @SerializedName("stack") val stack: String = "",
        @SerializedName("status") val status: Int = 0
    )
}
