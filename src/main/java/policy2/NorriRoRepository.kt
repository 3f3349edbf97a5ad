/*
 * Fetches custom-role policies for the last stored property location from an authorization API and
 * reports the outcome to a LoadListener. fetchCustomRolePolicies reads the location from
 * CryptoPreferenceManager, builds a request from its customer UUID and location UUID, and launches
 * the call on ioScope through a lazily built Retrofit service. Each ApiResult case is passed back
 * to the listener on the main dispatcher via uiScope. A missing location or an exception thrown
 * before launch is reported straight away as status 401.
 */
package policy2

import app.api3.ApiInterceptor
import app.api3.ApiResult
import app.api3.awaitResult
import retrofit2.Retrofit
import com.google.gson.Gson
import model.customrole.CustomRoleRequestModel
import model.customrole.CustomRoleResponseModel
import retrofit2.converter.gson.GsonConverterFactory
import app.error.ErrorResponseModel
import io.alsavel.core.user.model.UserInfo as Property
import io.alsavel.core.utils.LoadListener
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import okhttp3.OkHttpClient
import server.BackendRedirect

class NorriRoRepository {

    /**
     * Parent job of ioScope. Because ioScope's context holds no dispatcher, its launches run on
     * Dispatchers.Default.
     */
    private val jobHandle = Job()
    private val tag = "PolicyManagerRepository"
    private val ioScope = CoroutineScope(jobHandle)
    /**
     * Listener results from the network call are delivered on the main thread through this scope.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)
    private val baseUrl = "https://authorization-api.vendor.example/"


    /**
     * Built on first access and then reused by every later call.
     */
    private val apiService by lazy {
        val clientBuilder = OkHttpClient.Builder()
        // OkHttp runs application interceptors in the order they are added, so ApiInterceptor sees
        // each request before BackendRedirect.
        clientBuilder.addInterceptor(ApiInterceptor())
        clientBuilder.addInterceptor(BackendRedirect()) // -Dalsavel.backend: the stand-in server (README)
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS)
        clientBuilder.readTimeout(60, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS)
        val client = clientBuilder.build()

        val retrofitBuilder = Retrofit.Builder()
        // the configured HTTP client performs the calls
        retrofitBuilder.client(client)
        retrofitBuilder.baseUrl(baseUrl)
        // Gson maps the request model to JSON and the JSON response to the response model.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))
        val retrofit = retrofitBuilder.build()
        retrofit.create(ApiCall::class.java)
    }



    fun fetchCustomRolePolicies(callback: LoadListener<CustomRoleResponseModel>) {
        val locationProperty =
            CryptoPreferenceManager.lastPropertyLocation?.location
        // Only ever holds the one uuid of the stored location.
        val locationIds = arrayListOf<String>()
        try {
            // No network call is made without a stored location. The caller gets status 401 with
            // the default ErrorResponseModel(), the same as the catch below.
            if (locationProperty == null) {
                BugfenderLogger.logRemote(tag, "getNorriRoList()->locationProperty=null")
                val property: Property? = CryptoPreferenceManager.lastPropertyLocation
                val jsonString = property?.let { Gson().toJson(it) }
                callback.onStatus(
                    ErrorResponseModel(),
                    401
                )
                return
            }
            val userLocationString = Gson().toJson(locationProperty)
            locationIds.add(locationProperty.uuid)
            val requestBody = CustomRoleRequestModel(locationProperty.customerUUID, locationIds)
            ioScope.launch {
                // The token is read when the coroutine runs, not when the method is called. If
                // none is stored, an empty string is sent.
                val token =
                    CryptoPreferenceManager.sharedPreferences.getString("user_token", "")!!
                val apiCall = apiService.norriRoCall(token, requestBody)
                awaitResult(apiCall).let {
                    // Covers all three ApiResult cases, so every completed call reaches exactly
                    // one listener method.
                    when (it) {
                        is ApiResult.Success -> {
                            uiScope.launch {
                                callback.onSuccess(it.data)
                            }
                        }
                        is ApiResult.ErrorResult -> {
                            uiScope.launch {
                                callback.onStatus(it.error, it.code)
                            }
                        }
                        is ApiResult.Failure -> {
                            uiScope.launch {
                                callback.onError2(it.throwable)
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            BugfenderLogger.logRemote(
                tag,
                "getNorriRoList()-> Exception -> ${e.message}"
            )
            // Unlike the asynchronous results, this runs on the calling thread.
            callback.onStatus(
                ErrorResponseModel(),
                401
            )
        }
    }
}
