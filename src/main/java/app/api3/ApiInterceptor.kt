/*
 * Added to an OkHttp client, this passes each request on unchanged and then writes its URL and
 * response status code to the Bugfender log.
 */
package app.api3

import app.log.BugfenderLogger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class ApiInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val response: Response = chain.proceed(request)
        BugfenderLogger.log(
            "ApiInterceptor",
            "url: " + request.url + ", Response Code: " + response.code
        )
        return response
    }
}
