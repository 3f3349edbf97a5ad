/*
 * Handles the reply to a key activation request. A 2xx reply with keys updates the matching key
 * chain row by uuid and sets the activate button and NFC state from that key's status. An empty
 * body, an error status or a network failure calls the handler's onActivationFailed. The handler
 * is held under the KeyActivationListener marker and cast back in each callback, which succeeds
 * because only that handler is ever stored.
 */
package app.keychain2

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import app.adapters.Utilities
import app.nfc.NfcServiceManager
import app.screens.KeyChainFragment
import retrofit2.Call
import retrofit2.Callback
import io.alsavel.R
import io.alsavel.core.sdk.rensaTro.utilities.RensatroKeyStatus
import javax.net.ssl.SSLPeerUnverifiedException
import app.api3.NetworkManager
import retrofit2.Response
import rensatro.RensatroKeyResponse

class ActivateRensatroCallback(
    private val provider: KeyChainDataProvider,
    listener: KeyChainFragment.KeyActivationHandler,
    private val context: Context
) : Callback<RensatroKeyResponse> {

    private val listener: KeyChainDataProvider.KeyActivationListener = listener

    override fun onFailure(call: Call<RensatroKeyResponse>, t: Throwable) {
        // An SSLPeerUnverifiedException also shows the certification_expired toast; every failure
        // then reaches onActivationFailed and the log.
        if (t is SSLPeerUnverifiedException) {
            Toast.makeText(context, context.getString(R.string.certification_expired), Toast.LENGTH_LONG).show()
        }
        (listener as KeyChainFragment.KeyActivationHandler).onActivationFailed()
        // If building the stack trace string throws, an empty string is logged instead, so that
        // exception does not escape onFailure.
        val throwable = try {
            Log.getStackTraceString(t)
        } catch (ex: Exception) {
            ""
        }
        Utilities.logWithTag("activateRensatroKey() -> onFailure() -> ", throwable, "KeyChainDataProvider")
    }

    override fun onResponse(
        call: Call<RensatroKeyResponse>,
        response: Response<RensatroKeyResponse>
    ) {
        val handler = listener as KeyChainFragment.KeyActivationHandler
        if (response.isSuccessful) {
            val responseBody = response.body()


            // Null fail-fast
            if (responseBody == null || responseBody.data.isEmpty()) {
                handler.onActivationFailed()
                return
            }

            // Only the first key in data is used.
            val key = responseBody.data[0]
            val fragment = handler.fragment

            val progressHelper = fragment.progressHelper
            // The indicator is dismissed only on this path; the early return above and the error
            // branch below do not dismiss it here.
            if (progressHelper != null && progressHelper.isShowing()) {
                progressHelper.dismissSafely()
            }

            if (key != null) {
                // Replace the key with the same id in the list by the updated one
                val adapter = fragment.keychainAdapter
                // Matches by uuid and replaces only the first row found. If no row has this uuid, the
                // list is unchanged and no row is redrawn.
                for (i in 0 until adapter.items.size) {
                    if (adapter.items[i].uuid == key.uuid) {
                        adapter.items[i] = key
                        adapter.notifyItemChanged(i)
                        break
                    }
                }

                val status = RensatroKeyStatus.ACTIVE
                // Status is compared as a string with the enum name. A key reported as ACTIVE
                // hides the button and stores its credentials through NfcServiceManager; any other
                // status shows the button again and resets the NFC state.
                if (key.status == status.name) {
                    fragment.activateButton.visibility = View.GONE
                    NfcServiceManager.storeCredentials(key, fragment.requireActivity())
                }
                else if (key.status != status.name) {
                    fragment.activateButton.visibility = View.VISIBLE
                    NfcServiceManager.resetNfcState(fragment.requireContext())
                }
            }


            // The server's message, when meta and message are both present, is toasted even when
            // the key itself is null.
            responseBody.meta?.message?.let { message ->
                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
            }
        } else {
            handler.onActivationFailed()
            NetworkManager.handleHttpError(response.raw().code, context)
        }
    }
}
