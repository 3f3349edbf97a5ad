package app.nfc

import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.nfc.cardemulation.CardEmulation
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.bluetooth.CryptoParams
import app.bluetooth.ReadRange
import app.prefs.CryptoPreferenceManager
import app.adapters.Utilities.Companion.logWithTag
import ble.scan2.hexStringToByteArray
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.core.sdk.rensaTro.rensaTroServices.RensaTroBleService
import io.alsavel.core.sdk.rensaTro.rensaTroServices.RensaTroNfcService
import rensatro.RensatroKeyResponse.RensatroKeyData

/**
 * Process-wide state. The BLE service's running flag and serviceIntent are read and changed only
 * from these methods here.
 */
object NfcServiceManager {

    /**
     * Holds the intent that started the BLE service so the same intent can stop it. It stays null
     * until the fallback path runs, and stopping is skipped while it is null.
     */
    @JvmField
    var serviceIntent: Intent? = null

    /** Applies the saved read range for RensaTro, otherwise resets the NFC state. */
    fun applyReadRange(context: Context) {
        val isRensatro = CryptoPreferenceManager.accessProviderLabel == "RENSATRO"
        if (isRensatro) {
            val saved = CryptoPreferenceManager.getPreferences(context)
            // A missing setting defaults to 1. Like any value other than 2 or 3, it maps to -70.
            val rangeIndex = saved.getInt("rensatro_read_range", 1)
            // Maps the saved read range setting to an RSSI threshold
            ReadRange.readRangeDbm = when (rangeIndex) {
                2 -> -80
                3 -> -86
                else -> -70
            }
        } else {
            // For any other provider, the AID is unregistered and stored credentials are
            // removed.
            resetNfcState(context)
        }
    }

    /** Store new RensaTro credentials and restart the NFC service. */
    fun storeCredentials(data: RensatroKeyData, context: FragmentActivity) {
        // This runs before the card comparison, so registration is always torn down and then
        // rebuilt below.
        resetNfcState(context)

        val existingCredentials = CryptoPreferenceManager.getRensaTroCredentials(context)
        // For the same card number, the keys are not parsed or rewritten; only registration is
        // restored.
        if (existingCredentials?.label == data.cardNumber) {
            updateNfcRegistration(context)
            return
        }

        // Any exception here leaves the state cleared by resetNfcState and shows a toast.
        // Registration is not rebuilt.
        try {
            val cryptoParams = CryptoParams()
            cryptoParams.secondaryKey = data.kmd.hexStringToByteArray()
            cryptoParams.tertiaryKey = data.cp.hexStringToByteArray()
            cryptoParams.primaryKey = data.deviceUid.hexStringToByteArray()
            cryptoParams.label = data.cardNumber

            // Stored as JSON under the key that resetNfcState removes.
            CryptoPreferenceManager.setString(
                "rensatro_creds",
                Gson().toJson(cryptoParams)
            )
            updateNfcRegistration(context)
        } catch (e: Exception) {
            Toast.makeText(context, context.getString(R.string.scanning_failure), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Registers the NFC service for the AID when NFC is available and enabled,
     * otherwise starts the BLE foreground service.
     */
    fun updateNfcRegistration(context: ContextWrapper) {
        try {
            val nfcManager = context.getSystemService(Context.NFC_SERVICE) as NfcManager
            val adapter = nfcManager.defaultAdapter
            // A null adapter means the device has no NFC.
            if (adapter != null && adapter.isEnabled) {
                // NFC available and enabled — stop the BLE service
                if (RensaTroBleService.running) {
                    serviceIntent?.let { context.stopService(it) }
                    RensaTroBleService.running = false
                }

                // Register the NFC service for the AID
                val service = RensaTroNfcService::class.java.canonicalName!!
                val aid = context.getString(R.string.nfc_aid)
                // Registration failures are swallowed. BLE has already been stopped by this point.
                try {
                    val cardEmulation = CardEmulation.getInstance(NfcAdapter.getDefaultAdapter(context))
                    val componentName = ComponentName(context, service)
                    cardEmulation.registerAidsForService(componentName, CardEmulation.CATEGORY_OTHER, listOf(aid))
                    cardEmulation.isDefaultServiceForAid(componentName, aid)
                } catch (ignored: Exception) {}
            } else {
                // NFC missing or disabled — fall back to the BLE foreground service
                if (!RensaTroBleService.running) {
                    val service = RensaTroNfcService::class.java.canonicalName!!
                    val aid = context.getString(R.string.nfc_aid)
                    try {
                        val cardEmulation = CardEmulation.getInstance(NfcAdapter.getDefaultAdapter(context))
                        val componentName = ComponentName(context, service)
                        cardEmulation.removeAidsForService(componentName, CardEmulation.CATEGORY_OTHER)
                        cardEmulation.isDefaultServiceForAid(componentName, aid)
                    } catch (ignored: Exception) {}

                    val intent = Intent(context, RensaTroBleService::class.java)
                    // Saved before starting so later stop calls can reach this service.
                    serviceIntent = intent
                    context.startForegroundService(intent)
                    RensaTroBleService.running = true
                }
            }
        } catch (exception: Exception) {
            logWithTag("Service Scanning error: ", exception.message, "RensaTroServiceManager")
        }
    }

    /**
     * Stops the BLE service, unregisters the NFC service's AID and removes the stored RensaTro
     * credentials and read range.
     */
    fun resetNfcState(context: Context) {
        // Stop BLE foreground service
        if (RensaTroBleService.running) {
            serviceIntent?.let { context.stopService(it) }
            RensaTroBleService.running = false
        }

        // Unregister ISO-DEP HCE AID
        val service = RensaTroNfcService::class.java.canonicalName!!
        val aid = context.getString(R.string.nfc_aid)
        try {
            val cardEmulation = CardEmulation.getInstance(NfcAdapter.getDefaultAdapter(context))
            val componentName = ComponentName(context, service)
            cardEmulation.removeAidsForService(componentName, CardEmulation.CATEGORY_OTHER)
            cardEmulation.isDefaultServiceForAid(componentName, aid)
        } catch (ignored: Exception) {}

        // Removals are placed on the editor kept in editor, then applied.
        CryptoPreferenceManager.getPreferences(context).edit()
            .also { CryptoPreferenceManager.editor = it }
            .remove("rensatro_creds")
        CryptoPreferenceManager.editor?.remove("rensatro_read_range")
        CryptoPreferenceManager.editor?.apply()
    }
}
