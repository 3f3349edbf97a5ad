/*
 * Carries a characteristic from a read; the characteristic may be null.
 */
package app.ble2

import android.bluetooth.BluetoothGattCharacteristic

data class BtReadEvent(val characteristic: BluetoothGattCharacteristic?)
