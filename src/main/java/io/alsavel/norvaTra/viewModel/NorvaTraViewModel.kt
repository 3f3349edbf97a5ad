/*
 * Mirrors the stored "norvaTra" access preference into Boolean LiveData flags, so exactly one of
 * apRecommended, apReqUnlock and apReqAppToOpen is true after loadNorvaTra. A static helper
 * restarts the BLE scanner and records the restart.
 */
package io.alsavel.norvaTra.viewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import d3.Logger2
import gd.AppContainer
import io.alsavel.R
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.sdk.sdkwrapper.scanners.ScannerTypeEnum
import kd.CrashReport
import app.prefs.CryptoPreferenceManager

class NorvaTraViewModel : ViewModel() {
    val tag = NorvaTraViewModel::class.java.getSimpleName()
    val apReqNone = MutableLiveData<Boolean>().apply { setValue(false) }
    val apReqLocation = MutableLiveData<Boolean>().apply { setValue(false) }
    val apReqBluetooth = MutableLiveData<Boolean>().apply { setValue(false) }
    val apRecommended = MutableLiveData<Boolean>().apply { setValue(false) }
    val apReqUnlock = MutableLiveData<Boolean>().apply { setValue(false) }
    val apReqAppToOpen = MutableLiveData<Boolean>().apply { setValue(false) }

    /**
     * Clears only the three preference flags; apReqNone, apReqLocation and apReqBluetooth keep
     * their values.
     */
    fun resetAccessPreferences() {
        apRecommended.setValue(false)
        apReqUnlock.setValue(false)
        apReqAppToOpen.setValue(false)
    }

    fun loadNorvaTra() {
        apRecommended.setValue(false)
        apReqUnlock.setValue(false)
        apReqAppToOpen.setValue(false)
        val pref = CryptoPreferenceManager.sharedPreferences

        // A missing key defaults to "apRecommended". The checks below are case-sensitive, and any
        // unrecognised value also ends up as apRecommended.
        val apref = pref.getString("norvaTra", "apRecommended")!!

        if (apref == "apReqAppToOpen") {
            apReqAppToOpen.setValue(true)
        } else if (apref == "apReqUnlock") {
            apReqUnlock.setValue(true)
        } else {
            apRecommended.setValue(true)
        }

    }

    companion object{
        fun restartBluetoothScan(context: Context?) {
            try {
                // Stopping before restartLater leaves BLE scanning down until the delayed restart
                // fires.
                SdkManager.getScannerManager().stopFiltered(ScannerTypeEnum.BLE)
                SdkManager.getScannerManager().restartLater(ScannerTypeEnum.BLE, 1000)
                // With a null context the restart still happens; only the analytics scan event is
                // skipped.
                if (context != null) {
                    val eventManager = EventManager.getInstance2(context)
                    EventManager.scanEvent(
                        EventManager.ScanType.RESTART.getInt(),
                        context.getString(R.string.firebase_log_restart_bluetooth)
                    )
                }
            } catch (e: Exception) {
                // Any exception from the scanner or the event logging is submitted as a crash
                // report and not rethrown, so callers never see it.
                val crashLogger = AppContainer.getInstance().crashComponents.crashLogger
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val crashReport = CrashReport(crashLogger, currentTimeMillis, e, thread)
                Logger2.submit(crashLogger.worker, crashReport, e, "AlsavelLogger")
            }
        }
    }

}
