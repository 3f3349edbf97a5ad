// Stand-in: retrofit2.Retrofit under its lost name x_2 (b = create); x_2.b_2 is Retrofit.Builder (field b = callFactory, b = baseUrl, a = addConverterFactory, c = build).
package bx

import okhttp3.Call
import retrofit2.Converter
import retrofit2.Retrofit

class x_2(private val retrofit: Retrofit) {

    fun <T> b(service: Class<T>): T = retrofit.create(service)

    class b_2 {
        private val builder = Retrofit.Builder()
        @JvmField
        var b: Call.Factory? = null

        fun b(baseUrl: String) = apply { builder.baseUrl(baseUrl) }

        fun a(factory: Converter.Factory) = apply { builder.addConverterFactory(factory) }

        fun c(): x_2 {
            b?.let { builder.callFactory(it) }
            return x_2(builder.build())
        }
    }
}
