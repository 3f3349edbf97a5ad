/*
 * Holds two latch flags and starts or stops the BLE scanner after each change to either latch.
 */
package app.bluetooth

import app.ble3.BleScanner
import io.alsavel.core.sdk.rensaTro.utilities.BtLatchType

object BtLatchState {
    var bleEnabled = false
    var serviceEnabled = false

    // Scanning runs only while both latches are set
    fun setLatch(type: BtLatchType, isEnabled: Boolean) {
        when (type) {
            BtLatchType.BLE -> bleEnabled = isEnabled

            BtLatchType.SERVICE -> serviceEnabled = isEnabled

            else -> {}
        }

        // This runs for every type, so an unmatched type still re-sends start or stop for the
        // current pair of flags.
        if (bleEnabled && serviceEnabled) BleScanner.startScan()
        else BleScanner.stopScan()
    }
}
