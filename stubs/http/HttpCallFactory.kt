// Stand-in: okhttp3.OkHttpClient under the name HttpCallFactory (delegates to the real client); HttpClientBuilder is OkHttpClient.Builder.
package http

import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class HttpCallFactory(builder: HttpClientBuilder) : Call.Factory by builder.builder.build() {

    class HttpClientBuilder {
        val builder = OkHttpClient.Builder()

        fun addInterceptor(interceptor: Interceptor) = apply { builder.addInterceptor(interceptor) }

        fun connectTimeout(timeout: Long, unit: TimeUnit) = apply { builder.connectTimeout(timeout, unit) }

        fun readTimeout(timeout: Long, unit: TimeUnit) = apply { builder.readTimeout(timeout, unit) }

        fun writeTimeout(timeout: Long, unit: TimeUnit) = apply { builder.writeTimeout(timeout, unit) }
    }
}
