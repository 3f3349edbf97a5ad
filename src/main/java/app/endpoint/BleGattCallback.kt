/*
 * Opens BLE GATT connections for the connection base class, with automatic reconnecting turned
 * off. After each connectGatt call it also calls a no-argument method on the returned
 * BluetoothGatt by reflection. The connect override passes the caller's GattCallback straight to
 * connectGatt, so GATT events go to that callback rather than to this class. The MTU and
 * state-change overrides only touch the logger.
 */
package app.endpoint

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context

import com.assaabloy.mobilekeys.api.ble.util.UuidPair

import java.lang.reflect.Method

import logging.Logger2

open class BleGattCallback(
    context: Context,
    config: ConnectionConfig,
    uuidPairs: Map<Int, UuidPair>,
    callback: ConnectionListener,
    reconnectPolicy: ReconnectPolicy,
    timeoutPolicy: ReconnectPolicy.TimeoutPolicy
) : BleConnectionBase(
    context, config, uuidPairs, callback, reconnectPolicy, timeoutPolicy
) {
    private val log: Logger2 = LogProvider.getLogger(BleGattCallback::class.java)

    /**
     * Returning false for every gatt means the base class never reconnects by itself, so a dropped
     * link stays down until connect is called again.
     */
    override fun shouldAutoReconnect(gatt: BluetoothGatt): Boolean {
        // automatic reconnecting is disabled
        return false
    }

    /**
     * Any exception from the lookup or the call is caught here, including NoSuchMethodException
     * when no such method exists. connect therefore returns the gatt either way.
     */
    private fun invokeHiddenGattMethod(gatt: BluetoothGatt) {
        try {
            // no-argument method looked up by reflection under an encoded name
            @Suppress("PrivateApi")
            val localMethod: Method? = gatt::class.java.getMethod(
                StringDecoder.decode(
                    "",
                    (CharMaskSource.mask() xor 0x9c699738.toInt()).toChar(),
                    (CharSaltSource.salt() xor 0x7f185ec0).toChar(),
                    (CharSeedSource.seed() xor 0xe746d24c.toInt()).toChar()
                )
            )
            localMethod?.invoke(gatt)
        } catch (localException: Exception) {
            log::class.java
        }
    }

    override fun onMtuChanged(mtu: Int) {
        log::class.java
    }

    override fun onConnectionStateChanged(gatt: BluetoothGatt, newState: Int) {
        if (newState != -1) {
            log::class.java
        }
    }

    override fun connect(device: BluetoothDevice, callback: GattCallback): BluetoothGatt? {
        val gatt: BluetoothGatt = device.connectGatt(context(), config().autoConnect(), callback)
        invokeHiddenGattMethod(gatt)
        return gatt
    }
}
