/*
 * Runs as JobIntentService work after a reboot and branches on the stored access provider label.
 * The Rensatro path sets the NFC read range and then loads keys asynchronously. Its listener
 * decodes the active card's hex fields into CryptoParams, stores them as JSON under
 * "rensatro_creds", and only then updates NFC registration. Other providers hand SdkManager a soft
 * reference to this service and either stop the SDK or configure it, optionally registering
 * fetched locations as geofences.
 */
package io.alsavel.Services

import android.content.Intent
import com.google.gson.Gson
import app.keychain2.KeyChainDataProvider
import io.alsavel.core.logs.Logger
import io.alsavel.core.sdk.MobileAccessProvider
import io.alsavel.core.sdk.SdkManager
import java.lang.ref.SoftReference
import rensatro.RensatroKeyResponse
import app.bluetooth.CryptoParams
import app.nfc.NfcServiceManager
import app.locations2.LocationSyncer
import app.prefs.CryptoPreferenceManager
import ble.scan2.hexStringToByteArray
import geofence.GeofenceHandler
import geofence.GeofenceManager2
import androidx.core.app.JobIntentService
import app.log.BugfenderLogger

/**
 * Restores access state after a reboot. Rensatro users get their NFC credentials rebuilt from
 * freshly loaded keys; everyone else gets the SDK reconfigured or stopped to match the stored
 * access preference.
 */
class BootService : JobIntentService() {



    override fun onHandleWork(intent: Intent) {
        BugfenderLogger.log("BootService", "Service is started after reboot")
        CryptoPreferenceManager.accessProviderLabel
        if (CryptoPreferenceManager.accessProviderLabel == MobileAccessProvider.RENSATRO.name) {
            NfcServiceManager.applyReadRange(this)

            val provider = KeyChainDataProvider(MobileAccessProvider.RENSATRO.name)
            provider.getRensatroKeys(this@BootService, object : KeyChainDataProvider.RensatroKeysListener {
                override fun onKeysReceived(openKeys: RensatroKeyResponse?) {
                    // A null response throws here inside the callback, so neither the NFC reset
                    // nor the else branch runs.
                    val response = openKeys!!
                    if (response.data.isNotEmpty() && response.findActiveCard() != null) {
                        val card = response.findActiveCard()

                        // NFC state is reset in both branches. Here the reset happens before
                        // decoding, so if decoding later fails the old state is already gone and
                        // nothing new is registered.
                        NfcServiceManager.resetNfcState(this@BootService)

                        try {
                            val cryptoParams = CryptoParams().apply {
                                // A decoding error from any of the three hex strings lands in the
                                // catch below, which only logs, so no credentials are written in
                                // that case.
                                secondaryKey = card!!.kmd.hexStringToByteArray()
                                tertiaryKey = card.cp.hexStringToByteArray()
                                primaryKey  = card.deviceUid.hexStringToByteArray()
                                label = card.cardNumber
                            }

                            val json = Gson().toJson(cryptoParams)

                            // The editor is kept in the shared CryptoPreferenceManager.editor
                            // field and applied from there. SharedPreferences.apply updates memory
                            // at once and writes to disk in the background.
                            CryptoPreferenceManager.sharedPreferences.edit()
                                .also { CryptoPreferenceManager.editor = it }
                                .putString(
                                    "rensatro_creds",
                                    json
                                )
                            CryptoPreferenceManager.editor?.apply()

                            NfcServiceManager.updateNfcRegistration(this@BootService)

                        } catch (e: Exception) {
                            Logger.logInfo("BootService", "Scanning Failure")
                        }
                    } else {
                       NfcServiceManager.resetNfcState(this@BootService)
                    }
                }

                // A key loading failure is only logged; the read range set above stays and NFC
                // state is not reset.
                override fun onFailure() {
                    Logger.logWarning("BootService", "Rensatro key/s loading failure")
                }
            })
        } else{
            val sdkManager = SdkManager.getInstance()
            sdkManager.setContextReference(SoftReference(this))
            // The stored preference is compared ignoring case; "apReqAppToOpen" stops the SDK
            // instead of configuring it.
            if (CryptoPreferenceManager.norvaTra.equals(
                    "apReqAppToOpen",
                    true
                )) {
                SdkManager.getSdk().stop()
            } else {
                SdkManager.getInstance().configure(false,false)
                // Only the recommended preference fetches locations, and the list is passed on as
                // received, including null.
                if (CryptoPreferenceManager.isRecommendedNorvaTra) {
                    val locationSyncer = LocationSyncer(this)
                    // The loaded locations are registered as geofences.
                    locationSyncer.fetchLocations(object : LocationSyncer.LocationCallback {
                        override fun onLocationsLoaded(locations: List<*>?) {
                            GeofenceManager2(this@BootService, GeofenceHandler()).addGeofences(locations)
                        }
                    })
                }
            }
        }
    }

    companion object {
        const val NO_ERROR = 0
    }
}
