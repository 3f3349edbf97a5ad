// Stand-in: retrofit2.Retrofit under the name RetrofitClient (delegates to the real Retrofit); RetrofitBuilder is Retrofit.Builder.
package apiclient

import okhttp3.Call
import retrofit2.Converter
import retrofit2.Retrofit

class RetrofitClient(private val retrofit: Retrofit) {

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    class RetrofitBuilder {
        private val builder = Retrofit.Builder()
        var callFactory: Call.Factory? = null

        fun baseUrl(baseUrl: String) = apply { builder.baseUrl(baseUrl) }

        fun addConverterFactory(factory: Converter.Factory) = apply { builder.addConverterFactory(factory) }

        fun build(): RetrofitClient {
            callFactory?.let { builder.callFactory(it) }
            return RetrofitClient(builder.build())
        }
    }
}
