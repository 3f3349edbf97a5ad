/*
 * Bridges EventBus events to one BtEventListener and drives a single BLE reader connection through
 * state kept in BleScanner. A successful connection event starts service discovery. The
 * service-discovery event turns on notifications for one characteristic. Descriptor-write and
 * notification events are then forwarded to the listener, and scan events are filtered or sorted
 * before they reach it. Handlers run on the main thread, and shutdown undoes the EventBus and
 * receiver registrations.
 */
package app.ble2

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context
import android.os.Build
import app.ble3.BleScanner
import ble.scan2.BleScanResult
import com.galvavel.leafble.WlStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

@SuppressLint("MissingPermission")
object BleReaderController {
    /**
     * Per-address timestamps in milliseconds, read and pruned by onBtScanEvent to hold back repeat
     * sightings.
     */
    object RecentDevices {
        val lastSeenTimes = HashMap<String, Long>()
    }

    /**
     * Every handler reports through this; while it is null, events are consumed with no effect.
     * shutdown sets it to null.
     */
    var listener: BtEventListener? = null

    /**
     * With no device or gatt held, this stops scanning and posts BtConnectingEvent(0), which
     * onBtConnectingEvent turns into onRequestCompleted. It then opens a direct (autoConnect
     * false) LE connection and stores the gatt that later handlers use.
     */
    @JvmStatic
    fun connect(context: Context, reader: BluetoothDevice) {
        // If a device or gatt is already held, this call only releases and clears that state and
        // returns without connecting.
        if (!(BleScanner.bluetoothDevice == null && BleScanner.gatt == null)) {
            BleScanner.gatt?.let { it.disconnect(); it.close() }
            BleScanner.bluetoothDevice = null
            BleScanner.gatt = null
            BleScanner.characteristicsByUuid.clear()
            BleScanner.serviceUuids.clear()
            BleScanner.characteristicUuids.clear()
            return
        }
        BleScanner.stopScan()
        EventBus.getDefault().post(BtConnectingEvent(0))
        BleScanner.bluetoothDevice = reader
        BleScanner.gatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            reader.connectGatt(
                context, false, BleScanner.GattCallback,
                BluetoothDevice.TRANSPORT_LE
            )
        } else {
            reader.connectGatt(
                context, false, BleScanner.GattCallback,
                BluetoothDevice.TRANSPORT_LE
            )
        }
    }

    /**
     * The listener is cleared first so no callbacks fire during teardown. Scan filters and
     * settings go back to defaults. unregisterReceiver throws IllegalArgumentException if the
     * receiver is not registered, so this must follow a matching registration and run once.
     */
    fun shutdown(context: Context) {
        listener = null
        BleScanner.filters = null
        BleScanner.scanSettings = BleScanner.defaultScanSettings
        BleScanner.reset()
        context.unregisterReceiver(BleScanner.AdapterStateReceiver)
        EventBus.getDefault().unregister(BleScanner)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBtAdapterEvent(event: BtAdapterEvent) {
        if (event.isOn) listener?.onConnected() else listener?.onAdapterOff()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onBtConnectingEvent(event: BtConnectingEvent) {
        listener?.onRequestCompleted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBtConnectionEvent(event: BtConnectionEvent) {
        // An error maps to onDisconnected, a connection to service discovery, and a clean
        // disconnect to onScanStopped.
        if (event.error) {
            listener?.onDisconnected()
        } else if (event.isConnected) {
            val serviceUuids = arrayOf(
                "3420d81a-af2c-11e5-bf7f-feff819cdc9f",
            ).mapTo(ArrayList()) { UUID.fromString(it) }
            val characteristicUuids = arrayOf(
                "EE8732B3-2D52-409B-9084-70AD31F6C790"
            ).mapTo(ArrayList()) { UUID.fromString(it) }
            // The UUID lists are stored only when a gatt exists. The Boolean from discoverServices
            // is ignored, so OK means only that the gatt was non-null. A null gatt gives FAILED
            // and then onDisconnected.
            val res = BleScanner.gatt?.let {
                BleScanner.serviceUuids = serviceUuids
                BleScanner.characteristicUuids = characteristicUuids
                it.discoverServices()
                WlStatus.OK
            } ?: WlStatus.FAILED
            if (res != WlStatus.OK) listener?.onDisconnected()
        } else listener?.onScanStopped()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBtDescriptorEvent(event: BtDescriptorWriteEvent) {
        if (event.error) {
            listener?.onDisconnected()
        } else listener?.onScanStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBtNotificationEvent(event: BtNotificationEvent) {
        // A null characteristic is reported as a disconnect. Otherwise its current value bytes go
        // to onDataReceived.
        event.characteristic?.let { listener?.onDataReceived(it.value) } ?: listener?.onDisconnected()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBatchBtScanEvent(event: BtBatchScanResultsEvent) {
        // Results are sorted strongest first by rssi, so -40 comes before -70.
        val list = event.allResults.map {
            BleScanResult(
                it.first.device,
                it.second,
                it.third
            )
        }.sortedByDescending { it.rssi }
        listener?.onServicesDiscovered(ArrayList(list))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBtScanEvent(event: BtScanResultEvent) {
        val result = event.result
        // A null result skips the filter and ends in the all-null report below.
        if (result != null) {
            val address = result.first.device.address
            val lastSeenTimes = RecentDevices.lastSeenTimes
            // A device seen within the last 6 seconds is reported as an empty result
            val add = if (lastSeenTimes.containsKey(address)) {
                // Seen at 10000 ms and now 15000: 16000 >= 15000, so the result is suppressed. At
                // 17000 the entry is removed and the result is reported.
                if (lastSeenTimes[address]!! + 6000L >= System.currentTimeMillis()) {
                    false
                } else {
                    lastSeenTimes.remove(address)
                    true
                }
            } else true
            if (add) {
                listener?.onScanResult(
                    result.first.device, result.second, event.rUid
                )
                return
            }
        }
        // Reached for a null result or a suppressed device.
        listener?.onScanResult(
            null, null, null
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBtScanningEvent(event: BtScanningEvent) {
        if (event.isScanning) listener?.onConnecting() else listener?.onRequestFailed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBtServiceDiscoveryEvent(event: BtServiceDiscoveryEvent) {
        // Only an error or a null gatt gives onDisconnected. If the characteristic is missing from
        // characteristicsByUuid, nothing is written and the listener is not called.
        if (event.error) listener?.onDisconnected()
        else event.gatt?.let {
            val char =
                BleScanner.characteristicsByUuid[UUID.fromString("EE8732B3-2D52-409B-9084-70AD31F6C790")]
            if (char != null) {
                it.setCharacteristicNotification(char, true)
                // 0x2902 is the standard client characteristic configuration descriptor. Writing
                // ENABLE_NOTIFICATION_VALUE to it asks the peripheral to send notifications.
                char.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")).apply {
                    // writeDescriptor sends the descriptor's stored value, so the value must be
                    // set first.
                    value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    it.writeDescriptor(this)
                }
            }
            // The non-null result keeps the elvis branch limited to a null gatt.
            WlStatus.OK
        } ?: listener?.onDisconnected()
    }
}
