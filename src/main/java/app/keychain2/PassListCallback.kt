/*
 * Handles the reply listing the user's active wallet passes and updates the key chain fragment
 * from it. Every outcome hides the passes progress first, and a failed call stops there. Any
 * response with no pass found clears the locally saved pass list and both wallet flags. When a
 * pass belongs to the handler's organization, walletLicenseChecked is set instead.
 */
package app.keychain2

import android.content.Context
import android.util.Log
import android.widget.Toast
import app.adapters.Utilities
import app.building.model.PassListModel
import app.device.Invitation
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import app.screens.KeyChainFragment
import retrofit2.Call
import retrofit2.Callback
import com.google.gson.Gson
import io.alsavel.R
import javax.net.ssl.SSLPeerUnverifiedException
import app.api3.NetworkManager
import retrofit2.Response
import wallet.PassListResponse

class PassListCallback(
    private val provider: KeyChainDataProvider,
    listener: KeyChainFragment.PassActivationHandler,
    private val context: Context
) : Callback<PassListResponse> {

    /**
     * This is always the PassActivationHandler passed in, so the casts to it succeed.
     */
    private val listener: KeyChainDataProvider.PassActivationListener = listener

    override fun onFailure(call: Call<PassListResponse>, t: Throwable) {
        (listener as KeyChainFragment.PassActivationHandler).fragment.hidePassesProgress()
        if (t is SSLPeerUnverifiedException) {
            Toast.makeText(context, context.getString(R.string.certification_expired), Toast.LENGTH_LONG).show()
        }

        val throwable = try {
            Log.getStackTraceString(t)
        } catch (ex: Exception) {
            ""
        }
        Utilities.logWithTag("getActiveWalletPassList() -> onFailure() -> ", throwable, "KeyChainDataProvider")
    }

    override fun onResponse(call: Call<PassListResponse>, response: Response<PassListResponse>) {
        val passHandler = listener as KeyChainFragment.PassActivationHandler
        passHandler.fragment.hidePassesProgress()
        // The list starts empty, so an error status below also leads to the cleared state.
        var remoteWalletProviders: List<Invitation> = emptyList()

        if (response.isSuccessful) {
            val passList = response.body()

            // A null body, null passes and an empty list are all treated as no passes found.
            if (passList != null && passList.passes != null && !passList.passes.isEmpty()) {
                remoteWalletProviders = passList.passes
                BugfenderLogger.log("KeyChainDataProvider", "getActiveWalletPassList : active wallet passes found.")
            } else {
                remoteWalletProviders = ArrayList()
                BugfenderLogger.log("KeyChainDataProvider", "getActiveWalletPassList : active wallet passes not found.")
            }
        } else {
            val mResponse = response.raw()
            // The status code goes to NetworkManager and the remote log, and processing continues
            // below.
            NetworkManager.handleHttpError(mResponse.code, context)
            BugfenderLogger.logRemote("KeyChainDataProvider", "getActiveWalletPassList : handleResponseCode : " + mResponse.code)
        }

        val fragment = passHandler.fragment
        if (remoteWalletProviders.isEmpty()) {
            val passListModel = PassListModel()
            val models = ArrayList<PassListModel.Item>()
            passListModel.passes = models
            // An empty PassListModel is stored as JSON under gw_token_details, replacing any saved
            // list.
            CryptoPreferenceManager.setString("gw_token_details", Gson().toJson(passListModel))
            fragment.multiPassUnsupported = false
            fragment.walletLicenseChecked = false
            BugfenderLogger.log("KeyChainFragment", "Locally saved GW pass list cleared")
        } else {
            for (remotePass in remoteWalletProviders) {
                // Customer uuids are compared ignoring case, and the first match sets the flag and
                // returns. If none matches, the saved list and both flags keep their values.
                if (remotePass.customerUuid != null && remotePass.customerUuid.equals(passHandler.organization.uuid, ignoreCase = true)) {
                    fragment.walletLicenseChecked = true
                    BugfenderLogger.log("AppLogger", "Past Active Pass Found")
                    return
                }
            }
        }

    }
}
