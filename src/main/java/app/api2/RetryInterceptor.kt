/*
 * Sends each request once and, when nothing came back or the response fails the check, resends it
 * up to retryCount times with growing delays. It stops at the first response for which R() is
 * true. Send errors are swallowed, and an IOException is thrown only if no response is left at the
 * end.
 */
package app.api2

import android.os.SystemClock
import java.io.IOException
import config.SdkConfig
import okhttp3.Response
import okhttp3.Request
import http.x_2
import xv.g_2

/**
 * An interceptor that implements a retry mechanism in case of unsuccessful request
 */
class RetryInterceptor(val config: SdkConfig) : x_2 {
    override fun intercept(chain: x_2.a_2): Response {
        val request: Request = (chain as g_2).f
        var response: Response? = null
        try {
            response = chain.a(request)
        } catch (e: Exception) {
            e.message
        }
        // A 401 is returned at once without any retry, and so is any response for which R() is
        // true.
        if (response == null || !(response.R() || response.e == 401)) {
            // Delays in seconds follow the Fibonacci sequence: 1, 2, 3, 5, 8, ...
            val retries: MutableList<Long> = ArrayList<Long>()
            var previous = 1L
            var current = 1L
            // With retryCount 4 the delays are 1, 2, 3 and 5 seconds, so the waits add up to 11
            // seconds and block this thread.
            for (i in 0 until config.retryCount()) {
                retries.add(current)
                val next = previous + current
                previous = current
                current = next
            }
            for (i in 0 until config.retryCount()) {
                SystemClock.sleep(retries[i] * 1000)
                // Closes the earlier response to free it before sending again. Inside this loop a
                // 401 no longer stops the retries, and a failed last response is still returned.
                response?.close()
                response = null
                try {
                    response = chain.a(request)
                } catch (e: Exception) {
                    e.message
                }
                if (response != null && response.R()) {
                    break
                }
            }
        }
        if (response == null) {
            throw IOException()
        }
        return response
    }
}
