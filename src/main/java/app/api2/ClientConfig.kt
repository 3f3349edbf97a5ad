/*
 * Builds an OkHttp client builder from the SDK config: it takes the host from the configured base
 * URL, sets timeouts, attaches a cookie store and a RetryInterceptor, and passes the host with the
 * configured certificate pin to later builder calls. A volatile companion field can hold one
 * shared instance.
 */
package app.api2

import config.SdkConfig
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit
import ru.w_2
import okhttp3.OkHttpClient
import http.h_2
import http.l_2

/**
 * Configures the HTTP client builder with timeouts, the cookie store, the retry
 * interceptor, certificate pinning and the connection spec.
 */
class ClientConfig(config: SdkConfig) {
    val cookieStore = CookieStore()
    val httpClientBuilder = OkHttpClient.Builder()

    init {
        // Stays empty if the base URL cannot be parsed, because the failure is only printed and
        // construction goes on.
        var host = ""
        try {
            val url = URL(config.networkConfig().baseUrl)
            host = url.host
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        with(httpClientBuilder) {
            // Connect and write calls give up after 5 seconds, and reads after 15 seconds.
            connectTimeout(5000, TimeUnit.MILLISECONDS)
            readTimeout(15000, TimeUnit.MILLISECONDS)
            writeTimeout(5000, TimeUnit.MILLISECONDS)
            h = true
            i = true
            f = true
            j = cookieStore
            // Every request made by the built client passes through RetryInterceptor, which reads
            // its retry count from the same config.
            addInterceptor(RetryInterceptor(config))
            val pinnerBuilder = h_2.a_2()
            pinnerBuilder.a(host, config.networkConfig().sslCertificatePin)
            b(pinnerBuilder.b())
            // Copy of the predefined connection spec
            val spec = l_2.e
            d(w_2.b(l_2(spec.a, spec.b, spec.c, spec.d)))
        }
    }

    companion object {
        @JvmField
        @Volatile
        var instance: ClientConfig? = null

        /**
         * Returns whatever was last assigned to instance, or null if nothing has been assigned.
         */
        @JvmStatic
        fun getInstance(): ClientConfig? {
            return instance
        }
    }
}
