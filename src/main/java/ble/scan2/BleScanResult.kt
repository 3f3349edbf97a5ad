package ble.scan2

import android.bluetooth.BluetoothDevice

data class BleScanResult(
    val peripheral: BluetoothDevice,
    val rssi: Int,
    val rUid: ByteArray?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BleScanResult) return false

        if (peripheral != other.peripheral) return false
        if (rssi != other.rssi) return false
        // Arrays are compared by content
        if (!rUid.contentEquals(other.rUid)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = peripheral.hashCode()
        result = 31 * result + rssi
        // This stays consistent with equals, because equal results hold arrays with the same contents
        // and so hash them alike.
        result = 31 * result + (rUid?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WlBleResult(peripheral=$peripheral, rssi=$rssi, rUid=${rUid?.contentToString()})"
    }

}
