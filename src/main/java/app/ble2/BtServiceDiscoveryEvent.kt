/*
 * Carries the discovery outcome; an error or a null gatt is handled as a disconnect.
 */
package app.ble2

import android.bluetooth.BluetoothGatt

data class BtServiceDiscoveryEvent(val gatt: BluetoothGatt?, val error: Boolean)
