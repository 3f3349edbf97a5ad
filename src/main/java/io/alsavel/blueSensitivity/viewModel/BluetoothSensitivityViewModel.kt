/*
 * Keeps three LiveData flags, one per sensitivity level, so a screen can show which of low, normal
 * and high is chosen. updateBluetoothSensitivity2 applies a new level for the current access
 * provider and then sets exactly one flag true. loadSensitivityState clears all three flags and
 * then sets one from the stored preference. HID levels go to a preference and to the SDK, while
 * RENSATRO levels go to ReadRange as the numbers 1 to 3. Both methods call setValue, which
 * LiveData allows only on the main thread.
 */
package io.alsavel.blueSensitivity.viewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.bluetooth.ReadRange
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager

import io.alsavel.core.sdk.MobileAccessProvider
import io.alsavel.core.sdk.SdkManager

class BluetoothSensitivityViewModel : ViewModel() {
    val tag = BluetoothSensitivityViewModel::class.java.name
    val lowSelected = MutableLiveData<Boolean>()
    val normalSelected = MutableLiveData<Boolean>()
    val highSelected = MutableLiveData<Boolean>()

    enum class SensitivityLevel {
        LOW, NORMAL, HIGH
    }

    /**
     * All flags start false, so observers see no level selected until one of the two methods runs.
     */
    init {
        lowSelected.setValue(false)
        normalSelected.setValue(false)
        highSelected.setValue(false)
    }

    /**
     * Only the HID and RENSATRO providers change anything here. For any other provider, only the
     * log line runs and the three flags keep their values.
     */
    fun updateBluetoothSensitivity2(context: Context, sensitivityLevel: SensitivityLevel) {
        val accessProvider = CryptoPreferenceManager.accessProviderLabel
        // Check if using HID access provider
        if (accessProvider == MobileAccessProvider.HID.name) {
            // HID-specific RSSI sensitivity logic
            when (sensitivityLevel) {
                SensitivityLevel.LOW -> {
                    // The editor is also stored on CryptoPreferenceManager.editor and applied
                    // through that field. The value saved is the SDK enum's ordinal, which
                    // loadSensitivityState maps as 0 to low, 1 to normal and 2 to high.
                    val editor = CryptoPreferenceManager.sharedPreferences.edit()
                    CryptoPreferenceManager.editor = editor
                    editor.putInt("rssi_sensitivity", SdkManager.BluetoothSenstivity.LOW.ordinal)
                    CryptoPreferenceManager.editor?.apply()
                    // The preference is saved before the SDK call. apply() updates the in-memory
                    // preferences at once, so a later loadSensitivityState sees the new level even
                    // before it reaches disk.
                    SdkManager.getInstance().setBluetoothSensitivity(SdkManager.BluetoothSenstivity.LOW)
                    lowSelected.setValue(true)
                    normalSelected.setValue(false)
                    highSelected.setValue(false)
                }
                SensitivityLevel.NORMAL -> {
                    val editor = CryptoPreferenceManager.sharedPreferences.edit()
                    CryptoPreferenceManager.editor = editor
                    editor.putInt("rssi_sensitivity", SdkManager.BluetoothSenstivity.NORMAL.ordinal)
                    CryptoPreferenceManager.editor?.apply()
                    SdkManager.getInstance().setBluetoothSensitivity(SdkManager.BluetoothSenstivity.NORMAL)
                    normalSelected.setValue(true)
                    lowSelected.setValue(false)
                    highSelected.setValue(false)
                }
                SensitivityLevel.HIGH -> {
                    val editor = CryptoPreferenceManager.sharedPreferences.edit()
                    CryptoPreferenceManager.editor = editor
                    editor.putInt("rssi_sensitivity", SdkManager.BluetoothSenstivity.HIGH.ordinal)
                    CryptoPreferenceManager.editor?.apply()
                    SdkManager.getInstance().setBluetoothSensitivity(SdkManager.BluetoothSenstivity.HIGH)
                    highSelected.setValue(true)
                    lowSelected.setValue(false)
                    normalSelected.setValue(false)
                }
            }
        } else if (accessProvider == MobileAccessProvider.RENSATRO.name) {
            // RensaTro-specific read range logic
            when (sensitivityLevel) {
                SensitivityLevel.LOW -> {
                    // RENSATRO levels map to read ranges 1, 2 and 3, and loadSensitivityState
                    // reads 1, 2 and 3 from rensatro_read_range with the same meaning.
                    ReadRange.setReadRange(1, context)
                    lowSelected.setValue(true)
                    normalSelected.setValue(false)
                    highSelected.setValue(false)
                }
                SensitivityLevel.NORMAL -> {
                    ReadRange.setReadRange(2, context)
                    normalSelected.setValue(true)
                    lowSelected.setValue(false)
                    highSelected.setValue(false)
                }
                SensitivityLevel.HIGH -> {
                    ReadRange.setReadRange(3, context)
                    highSelected.setValue(true)
                    lowSelected.setValue(false)
                    normalSelected.setValue(false)
                }
            }
        }

        // Runs for every provider and level, including providers for which nothing above changed.
        BugfenderLogger.log(tag, "updateBluetoothSensitivity()-> ${sensitivityLevel.name}")
    }

    fun loadSensitivityState(context: Context) {
        // Clear all selections first
        highSelected.setValue(false)
        lowSelected.setValue(false)
        normalSelected.setValue(false)

        // Check if using HID access provider
        if (CryptoPreferenceManager.accessProviderLabel == MobileAccessProvider.HID.name) {
            // HID-specific state loading
            val sensitivity = CryptoPreferenceManager.sharedPreferences.getInt("rssi_sensitivity", 1)
            // With no stored value the default 1 selects normal; any value other than 0, 1 or 2
            // leaves all three flags false.
            when (sensitivity) {
                0 -> lowSelected.setValue(true)
                1 -> normalSelected.setValue(true)
                2 -> highSelected.setValue(true)
            }
        } else {
            // Any other provider uses the RensaTro read range
            val readRange = CryptoPreferenceManager.getPreferences(context).getInt("rensatro_read_range", 1)

            // Every provider that is not HID lands here, including ones that
            // updateBluetoothSensitivity2 ignores. A missing value defaults to 1, which selects
            // low, and values outside 1 to 3 leave all flags false.
            when (readRange) {
                1 -> lowSelected.setValue(true)
                2 -> normalSelected.setValue(true)
                3 -> highSelected.setValue(true)
            }
        }
    }
}
