package app.api3

import app.device.DeviceInfo
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The users-api client that app.keychain2.NotificationDataProvider (push token, also named
 * CardFragment there) and app.locations2.LocationSyncer (first page of locations) build through
 * NetworkManager and keep in app.keychain2.ApiClient. Replies are read as raw bodies.
 */
interface UsersApi {

    @POST("v1/user/me/device")
    fun registerDevice(
        @Header("Authorization") authorization: String?,
        @Body deviceInfo: DeviceInfo
    ): Call<ResponseBody>

    @DELETE("v1/user/me/device/{device-uuid}")
    fun unregisterDevice(
        @Header("Authorization") authorization: String?,
        @Path("device-uuid") deviceUuid: String?,
        @Query("bundle_id") bundleId: String
    ): Call<ResponseBody>

    /**
     * url is the whole address (the caller builds v2/user/me/locations with its page and
     * page_size).
     */
    @GET
    fun getLocations(
        @Header("Authorization") authorization: String?,
        @Url url: String
    ): Call<ResponseBody>
}
