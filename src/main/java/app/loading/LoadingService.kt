package app.loading

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import user.UserResponse

/**
 * The users-directory client (ServiceRegistry 29, users-api) that LoadingFetchCoroutine calls with
 * the stored key.
 */
interface LoadingService {

    @GET("v1/user/me")
    fun getLoading(@Header("Authorization") loadingKey: String?): Call<UserResponse>
}
