package app.error

import com.google.gson.annotations.SerializedName as b_2

data class ErrorResponseModel(
    @b_2("error") val error: Error = Error(),
    @b_2("message") val message: String = "Something went wrong, Please try again"
) {
    /**
     * Every field has a default, so Error() and ErrorResponseModel() carry the generic retry
     * message.
     */
    data class Error(
        @b_2("message") val message: String = "Something went wrong, Please try again",
        @b_2("stack") val stack: String = "",
        @b_2("status") val status: Int = 0
    )
}
