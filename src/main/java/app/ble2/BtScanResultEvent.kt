/*
 * Carries one optional scan result paired with an Int, plus optional bytes. onBtScanEvent turns a
 * null result into an all-null report.
 */
package app.ble2

import android.bluetooth.le.ScanResult

data class BtScanResultEvent(val result: Pair<ScanResult, Int>?, val rUid: ByteArray?) {
    // Compares the byte array by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BtScanResultEvent

        if (result != other.result) return false
        // Both arrays null counts as equal, one null does not, and two non-null arrays must match
        // byte for byte.
        if (rUid != null) {
            if (other.rUid == null) return false
            if (!rUid.contentEquals(other.rUid)) return false
        } else if (other.rUid != null) return false

        return true
    }

    override fun hashCode(): Int {
        var hash = result?.hashCode() ?: 0
        // The 31 multiplier mixes both parts, and a null part adds 0. Equal contents give equal
        // hashes, which keeps this consistent with equals.
        hash = 31 * hash + (rUid?.contentHashCode() ?: 0)
        return hash
    }
}
