/*
 * Builds Retrofit service proxies from state kept in the companion object. Callers set baseUrl and
 * serviceClass, then call build. build creates a new OkHttp client with ApiInterceptor,
 * BackendRedirect and 60-second timeouts, and the usePrettyNulls flag chooses whether Gson writes
 * null fields. Separately, HTTP 401 and 403 codes can be turned into toasts, and a 401 also sends
 * a local session-timeout broadcast.
 */
package app.api3

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import retrofit2.Retrofit
import app.adapters.Utilities
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcaster
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import io.alsavel.R
import java.util.concurrent.TimeUnit
import server.BackendRedirect

class NetworkManager {

    companion object {
        val TAG: String = "NetworkManager"

        /**
         * Returns the companion so a caller can chain the next step, as in
         * withBaseUrl(url).build<Api>(false).
         */
        @JvmStatic
        fun withBaseUrl(baseUrl: String): Companion {
            this.baseUrl = baseUrl

            //need a return reference which contains all methods of the class,
            return Companion;
        }

        /**
         * build reads this, so withBaseUrl or setBaseUrl must run first; otherwise Kotlin throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var baseUrl : String
        /**
         * Every caller of build shares this field, so it must hold the Class of the wanted
         * Retrofit interface right before each build. Any value that is not a Class fails the cast
         * at the end of build.
         */
        var serviceClass: Any? = null

        fun setBaseUrl(baseUrl: String){
            this.baseUrl = baseUrl
        }

        @JvmStatic
        fun handleHttpError(httpErrorCode: Int, currentContext: Context?) {
            showHttpErrorToast(httpErrorCode, currentContext)
        }

        /**
         * Only 401 and 403 with a non-null context do anything; any other code, or a null context,
         * is ignored. The 401 broadcast reaches only in-process receivers registered for
         * "session_time_out".
         */
        fun showHttpErrorToast(httpErrorCode: Int, context: Context?) {
            if (context != null && httpErrorCode == 401) {
                LocalBroadcaster.getInstance(context)
                    .sendBroadcast(Intent("session_time_out"))
                Toast.makeText(
                    context, context.getString(R.string.session_timeout), Toast.LENGTH_LONG
                ).show()
            } else if (context != null && httpErrorCode == 403) {
                Toast.makeText(context, context.getString(R.string.forbidden_access), Toast.LENGTH_LONG)
                    .show()
            }
        }

        /**
         * Each call creates a new client and Retrofit instance, so settings do not carry over
         * between services built separately.
         */
        fun <T> build(usePrettyNulls: Boolean): T {

            val builder = OkHttpClient.Builder()


            // If adding the logging interceptor fails, the error is logged with its stack trace
            // and the client is built without that interceptor.
            try {
                builder.addInterceptor(ApiInterceptor())
            } catch (e: Exception) {
                val stackTraceString = try {
                    Log.getStackTraceString(e)
                } catch (ex: Exception) {
                    ""
                }
                Utilities.logWithTag("Exception while adding interceptor :  -> ", stackTraceString, TAG)
            }

            // -Dalsavel.backend=<url> sends every request to the stand-in server (README); unset, no change.
            builder.addInterceptor(BackendRedirect())
            builder.connectTimeout(60, TimeUnit.SECONDS)
            builder.readTimeout(60, TimeUnit.SECONDS)
            builder.writeTimeout(60, TimeUnit.SECONDS)
            val httpCallFactory: OkHttpClient =
                builder.build()

            fun gsonBuilder(usePrettyNulls: Boolean): GsonBuilder {
                val gsonBuilder = GsonBuilder()
                if (usePrettyNulls) gsonBuilder.serializeNulls()
                return gsonBuilder
            }

            // With usePrettyNulls true, Gson writes null fields as JSON null in request bodies.
            // With false, a default Gson is used, which leaves them out.
            val converterFactory: GsonConverterFactory = when (usePrettyNulls) {
                true -> GsonConverterFactory.create(
                    gsonBuilder(
                        true
                    ).create()
                )
                false -> {
                    GsonConverterFactory.create(
                        Gson()
                    )
                }
            }

            val retrofitBuilder = Retrofit.Builder()
            // callFactory makes Retrofit use this client, so the interceptors and timeouts above
            // apply to every call on the returned service.
            retrofitBuilder.callFactory(httpCallFactory)
            val retrofit: Retrofit =
                retrofitBuilder
                    .baseUrl(baseUrl)
                    .addConverterFactory(
                        converterFactory
                    )
                    .build()

            return retrofit.create(this.serviceClass as Class<T>)
        }
    }
}
