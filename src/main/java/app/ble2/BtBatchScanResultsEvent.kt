/*
 * Carries batched scan results, each with an Int and optional bytes.
 */
package app.ble2

import android.bluetooth.le.ScanResult

data class BtBatchScanResultsEvent(val allResults: ArrayList<Triple<ScanResult, Int, ByteArray?>>)
