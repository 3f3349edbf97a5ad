// Stand-in: okhttp3.OkHttpClient under its lost name a0_2 (delegates to the real client; b = newWebSocket); a0_2.a_2 is OkHttpClient.Builder (a = addInterceptor, c/e/g = connect/read/write timeout).
package http

import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class a0_2(private val client: OkHttpClient) : Call.Factory by client {
    constructor() : this(OkHttpClient())
    constructor(builder: a_2) : this(builder.builder.build())

    fun b(request: Request, listener: WebSocketListener): WebSocket = client.newWebSocket(request, listener)

    class a_2 {
        val builder = OkHttpClient.Builder()

        fun a(interceptor: Interceptor) = apply { builder.addInterceptor(interceptor) }

        fun c(timeout: Long, unit: TimeUnit) = apply { builder.connectTimeout(timeout, unit) }

        fun e(timeout: Long, unit: TimeUnit) = apply { builder.readTimeout(timeout, unit) }

        fun g(timeout: Long, unit: TimeUnit) = apply { builder.writeTimeout(timeout, unit) }
    }
}
