/*
 * Wraps a response's status code and its message in a StatusResult, using an empty string when the
 * message is missing.
 */
package app.api2

import okhttp3.Response

object ResponseConverter {
    @JvmStatic
    fun convert(response: Response): StatusResult {
        val code = response.e
        val message = response.h?.V() ?: ""
        val result = StatusResult(code, message)
        result.isSuccess()
        return result
    }
}
