/*
 * Carries a notified characteristic; onBtNotificationEvent treats null as a disconnect.
 */
package app.ble2

import android.bluetooth.BluetoothGattCharacteristic

data class BtNotificationEvent(val characteristic: BluetoothGattCharacteristic?)
