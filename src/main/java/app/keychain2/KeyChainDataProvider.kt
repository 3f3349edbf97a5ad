/*
 * Picks a cached network client by provider name and issues the key chain's key list and key
 * activation requests. Each request reads the user token from encrypted preferences and enqueues a
 * call. Results arrive later through a RensatroKeysListener or through ActivateRensatroCallback.
 * The empty marker interfaces give the callbacks a common type for the handlers they store and
 * cast back.
 */
package app.keychain2

import android.content.Context
import android.util.Log
import android.widget.Toast
import app.adapters.Utilities
import app.prefs.CryptoPreferenceManager
import app.screens.KeyChainFragment
import retrofit2.Call
import retrofit2.Callback
import io.alsavel.Net.KeyChainService
import io.alsavel.R
import io.alsavel.admin.users.MembershipService
import io.alsavel.core.sdk.MobileAccessProvider
import javax.net.ssl.SSLPeerUnverifiedException
import app.api3.NetworkManager
import retrofit2.Response
import rensatro.RensatroKeyResponse

class KeyChainDataProvider {
    private var hidApi: HidKeyChainApi? = null
    private var rensatroApi: DeviceSupportContainer? = null
    private var membershipService: MembershipService? = null
    private var keyChainService: KeyChainService? = null

    /**
     * Clients are cached in ApiClient and reused by later instances. An accessProvider matching
     * neither HID nor RENSATRO leaves both clients null.
     */
    constructor(accessProvider: String) {
        if (accessProvider == MobileAccessProvider.HID.name) {
            if (ApiClient.hidInstance == null) {
                // Both setters run right before build, so the shared NetworkManager holds this
                // provider's URL and service class when the client is made.
                NetworkManager.withBaseUrl("https://hid-ma-api.access.example/")
                NetworkManager.serviceClass = HidKeyChainApi::class.java
                ApiClient.hidInstance = NetworkManager.build<HidKeyChainApi>(false)
            }
            hidApi = ApiClient.hidInstance
        } else if (accessProvider == MobileAccessProvider.RENSATRO.name) {
            if (ApiClient.rensatroInstance == null) {
                NetworkManager.withBaseUrl("https://integration-mobile-access.access.example/")
                NetworkManager.serviceClass = DeviceSupportContainer::class.java
                ApiClient.rensatroInstance = NetworkManager.build<DeviceSupportContainer>(false)
            }
            rensatroApi = ApiClient.rensatroInstance
        }
    }

    /**
     * Leaves every client null, so the two request methods below throw NullPointerException on an
     * instance made this way.
     */
    constructor()

    // Interfaces
    interface TokenListener {}
    /**
     * ActivateRensatroCallback, PassListCallback and CodeStatusCallback hold their handlers under
     * KeyActivationListener, PassActivationListener and CodeStatusListener, then cast them back to
     * the concrete handler types.
     */
    interface KeyActivationListener {}
    interface PassActivationListener {}
    interface CodeStatusListener {}
    interface ModelListener {}
    interface PassListListener {}
    interface KeyStatusListener {}
    /**
     * getRensatroKeys calls onKeysReceived on a 2xx reply and onFailure only on a network failure.
     */
    interface RensatroKeysListener {
        fun onKeysReceived(openKeys: RensatroKeyResponse?)
        fun onFailure()
    }

    /**
     * Needs an instance built with the RENSATRO provider; otherwise rensatroApi is null and the !!
     * throws NullPointerException. userToken is null when none is stored.
     */
    fun getRensatroKeys(context: Context, listeners: RensatroKeysListener) {
        val sharedPreferences = CryptoPreferenceManager.sharedPreferences
        val userToken = sharedPreferences.getString("user_token", null)
        val call = rensatroApi!!.getRensatroKeys(userToken)

        call.enqueue(object : Callback<RensatroKeyResponse> {
            override fun onResponse(call: Call<RensatroKeyResponse>, response: Response<RensatroKeyResponse>) {
                // A 2xx reply passes the body on even if it is null. An error status goes only to
                // NetworkManager, and the listener is not called.
                if (response.isSuccessful) {
                    val openKeys = response.body()
                    listeners.onKeysReceived(openKeys)
                } else {
                    NetworkManager.handleHttpError(response.raw().code, context)
                }
            }

            override fun onFailure(call: Call<RensatroKeyResponse>, t: Throwable) {
                // On a network failure, an unverified peer certificate gets a toast, the listener
                // is notified, then the stack trace is logged, or an empty string if building it
                // throws.
                if (t is SSLPeerUnverifiedException) {
                    Toast.makeText(context, context.getString(R.string.certification_expired), Toast.LENGTH_LONG).show()
                }
                listeners.onFailure()

                val throwable = try {
                    Log.getStackTraceString(t)
                } catch (ex: Exception) {
                    ""
                }
                Utilities.logWithTag("getRensatroKeys() -> onFailure() -> ", throwable, "KeyChainDataProvider")
            }
        })
    }

    /**
     * The key chain's activate button: asks the RENSATRO service to activate the user's key;
     * ActivateRensatroCallback applies the answer to the screen. Needs the RENSATRO instance.
     */
    fun activateRensatroKey(context: Context, listener: KeyChainFragment.KeyActivationHandler) {
        // Uses the same preference key as getRensatroKeys; null goes to the call when no token is
        // stored.
        val userToken = CryptoPreferenceManager.sharedPreferences.getString("user_token", null)
        rensatroApi!!.activateRensatroKey(userToken).enqueue(ActivateRensatroCallback(this, listener, context))
    }
}
