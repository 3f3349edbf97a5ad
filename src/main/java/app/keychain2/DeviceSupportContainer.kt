package app.keychain2

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import rensatro.RensatroKeyResponse

/**
 * The RENSATRO mobile-access client (integration-mobile-access) that KeyChainDataProvider builds
 * under this lost name, with the one call it makes: the user's keys. No caller names the path; it
 * is named after the resource.
 */
interface DeviceSupportContainer {
    @GET("v1/user/me/mobile_key")
    fun getRensatroKeys(@Header("Authorization") token: String?): Call<RensatroKeyResponse>
}
