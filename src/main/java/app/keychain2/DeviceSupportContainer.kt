package app.keychain2

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import rensatro.RensatroKeyResponse

/**
 * The RENSATRO mobile-access client (integration-mobile-access) that KeyChainDataProvider builds
 * under this lost name, with the calls it makes: the user's keys and the key chain's activate
 * button (activateRensatroKey, answered with the activated key). No caller names the paths; they
 * are named after the resource.
 */
interface DeviceSupportContainer {
    @GET("v1/user/me/mobile_key")
    fun getRensatroKeys(@Header("Authorization") token: String?): Call<RensatroKeyResponse>

    @POST("v1/user/me/mobile_key/activate")
    fun activateRensatroKey(@Header("Authorization") token: String?): Call<RensatroKeyResponse>
}
