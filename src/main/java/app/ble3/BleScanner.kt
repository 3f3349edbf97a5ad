/*
 * Wraps Android's Bluetooth LE scanner and a single GATT connection as a process-wide singleton,
 * turning platform callbacks into EventBus events for the rest of the app. initAdapter must run
 * before startScan, because it fills in the adapter and scanner that startScan requires.
 * AdapterStateReceiver calls initAdapter again when Bluetooth turns on and calls reset when it
 * turns off. ScanResultCallback posts raw scan results, which onScanResult receives again and
 * stores with a timestamp and a short RSSI history per device address in ScanState. GattCallback
 * tears down the connection and fills characteristicsByUuid from the UUID lists during service
 * discovery.
 */
package app.ble3

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ble2.BtAdapterEvent
import app.ble2.BtConnectionEvent
import app.ble2.BtDescriptorWriteEvent
import app.ble2.BtNotificationEvent
import app.ble2.BtReadEvent
import app.ble2.BtRssiReadEvent
import app.ble2.BtScanResultEvent
import app.ble2.BtScanningEvent
import app.ble2.BtServiceDiscoveryEvent
import ble.scan2.Batch
import com.galvavel.leafble.WlStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object BleScanner
{
    fun reset()
    {
        // The scan timer is cancelled and the scanning flag cleared; trackTick and RSSI histories
        // are left as they are.
        ScanState.scanTimer?.cancel()
        ScanState.scanTimer = null
        scanning = false
        // Dropping the adapter and scanner makes startScan return FAILED until initAdapter runs
        // again.
        bluetoothAdapter = null
        scanner = null
        bluetoothDevice = null
        gatt = null
        ScanState.scanResults.clear()
        characteristicsByUuid.clear()
        serviceUuids.clear()
        characteristicUuids.clear()
    }

    fun initAdapter(context: Context)
    {
        val manager: BluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

        bluetoothAdapter = manager.adapter

        if (bluetoothAdapter?.isEnabled == true)
        {
            EventBus.getDefault().post(BtAdapterEvent(true))
        } else
        {
            EventBus.getDefault().post(BtAdapterEvent(false))
        }

        // The LE scanner is fetched after the adapter event is posted; when the adapter is missing
        // it stays null, so startScan then fails.
        scanner = bluetoothAdapter?.bluetoothLeScanner
    }

    fun startScan(): WlStatus {
        // No scanner means initAdapter has not produced one, and a running scan must be stopped
        // first, so a second call cannot start a second timer.
        if (scanner == null) return WlStatus.FAILED
        if (scanning) return WlStatus.FAILED

        scanning = true
        scanner?.startScan(filters, scanSettings, ScanResultCallback)
        // The non-daemon timer runs ScanCacheTask at once and then every 300 ms on its own thread,
        // until stopScan or reset cancels it.
        val timer = Timer(false)
        timer.scheduleAtFixedRate(ScanCacheTask(), 0L, 300L)
        ScanState.scanTimer = timer
        EventBus.getDefault().post(BtScanningEvent(true))
        return WlStatus.OK
    }

    // There is no guard here: BtScanningEvent(false) is posted even when no scan was running, and
    // the stop call is skipped only when scanner is null.
    fun stopScan()
    {
        scanning = false
        EventBus.getDefault().post(BtScanningEvent(false))
        ScanState.scanTimer?.cancel()
        ScanState.scanTimer = null
        scanner?.stopScan(ScanResultCallback)
    }

    // Restarts the scan once every 34 tracker events.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBtScanTrackerEvent(event: BtScanResultEvent) {
        // Starting from 0, events 1 to 33 raise the count and the 34th restarts the scan; stopScan
        // clears scanning, so the following startScan passes its guard.
        when {
            trackTick < 33 -> {
                trackTick++
            }
            else -> {
                trackTick = 0
                stopScan()
                startScan()
            }
        }
    }

    // With EventBus's default thread mode this runs on the thread that posted the ScanResult,
    // which is the scan callback's thread.
    @Subscribe
    fun onScanResult(scanResult: ScanResult) {
        // Only negative RSSI readings are kept; a result with RSSI 0 or above updates neither the
        // cache nor the history.
        if (scanResult.rssi < 0) {
            // Each address keeps only its latest result with the wall-clock millis of arrival, so
            // a newer result replaces an older one.
            ScanState.scanResults[scanResult.device.address] =
                Pair(scanResult, System.currentTimeMillis())
            if (ScanState.rssiHistories.containsKey(scanResult.device.address).not()) {
                ScanState.rssiHistories[scanResult.device.address] = Batch(2)
            }
            // Keeps only the most recent RSSI values up to the history's size limit.
            val rssiHistory = ScanState.rssiHistories[scanResult.device.address]!!
            rssiHistory.items.add(scanResult.rssi)
            // Example: if id is 2, the list holds [-60, -62] and -65 arrives, the list briefly
            // holds three values and then -60 is removed, leaving [-62, -65]. A null id means no
            // limit.
            val maxSize = rssiHistory.id
            if (maxSize != null && rssiHistory.items.size > maxSize) {
                rssiHistory.items.removeAt(0)
            }
        }
    }

    var bluetoothAdapter: BluetoothAdapter? = null
    var scanner: BluetoothLeScanner? = null
    var bluetoothDevice: BluetoothDevice? = null
    var gatt: BluetoothGatt? = null
    var trackTick = 0
    var filters: ArrayList<ScanFilter>? = null
    var scanning = false

    val defaultScanSettings = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .build()

    // These settings are read by each startScan and can be replaced; they default to low-latency
    // mode.
    var scanSettings = defaultScanSettings
    // Filled only in onServicesDiscovered, keyed by characteristic UUID, and cleared on disconnect
    // or reset.
    val characteristicsByUuid = HashMap<UUID, BluetoothGattCharacteristic>()
    // serviceUuids and characteristicUuids must be set before service discovery, because discovery
    // keeps only characteristics whose service and own UUID appear in these lists.
    var serviceUuids = ArrayList<UUID>()
    var characteristicUuids = ArrayList<UUID>()

    object ScanResultCallback : ScanCallback()
    {
        override fun onScanResult(callbackType: Int, result: ScanResult?)
        {
            super.onScanResult(callbackType, result)
            // The result goes out through EventBus, so onScanResult and any other subscriber
            // receive it the same way.
            EventBus.getDefault().post(result)
        }

    }

    object AdapterStateReceiver: BroadcastReceiver()
    {
        override fun onReceive(context: Context?, intent: Intent?)
        {
            if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // A missing extra reads as STATE_OFF, so such an intent leads to a reset.
                val state = intent?.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.STATE_OFF
                )

                // Intermediate states such as turning on or turning off match neither branch and
                // are ignored.
                when (state) {
                    BluetoothAdapter.STATE_ON -> {
                        BleScanner.initAdapter(context!!)
                    }
                    BluetoothAdapter.STATE_OFF -> {
                        BleScanner.reset()
                        EventBus.getDefault().post(BtAdapterEvent(false))
                    }
                }
            }
        }
    }

    object GattCallback : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            when (newState) {
                BluetoothProfile.STATE_DISCONNECTED   -> {
                    // The gatt is closed and all connection state is cleared before subscribers
                    // hear of the disconnect; the event's second flag is true when the status was
                    // not GATT_SUCCESS.
                    gatt?.close()
                    bluetoothDevice = null
                    BleScanner.gatt = null
                    characteristicsByUuid.clear()
                    serviceUuids.clear()
                    characteristicUuids.clear()
                    EventBus.getDefault()
                        .post(BtConnectionEvent(false, status != BluetoothGatt.GATT_SUCCESS))
                }
                // No connected event is posted here; subscribers learn of the connection only from
                // onMtuChanged, after the 420-byte MTU request completes.
                BluetoothProfile.STATE_CONNECTED -> {
                    if (gatt != null) {
                        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER)
                        Thread.sleep(100)
                        gatt.requestMtu(420)
                    }
                }
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
            super.onMtuChanged(gatt, mtu, status)
            // Posted whether or not the MTU change succeeded; a failed status sets the second flag
            // but still reports the connection as true.
            EventBus.getDefault().post(BtConnectionEvent(true, status != BluetoothGatt.GATT_SUCCESS))
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {
            super.onReadRemoteRssi(gatt, rssi, status)
            EventBus.getDefault().post(BtRssiReadEvent(rssi))
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)
            // A service outside serviceUuids is skipped whole, even if it holds a characteristic
            // whose UUID is in characteristicUuids.
            gatt?.services?.forEach { service ->
                if (serviceUuids.contains(service.uuid)) {
                    service.characteristics.forEach { characteristic ->
                        if (characteristicUuids.contains(characteristic.uuid)) {
                            characteristicsByUuid[characteristic.uuid] = characteristic
                        }
                    }
                }
            }
            // Posted even when discovery failed, with the flag set when status is not
            // GATT_SUCCESS.
            EventBus.getDefault()
                .post(BtServiceDiscoveryEvent(gatt, status != BluetoothGatt.GATT_SUCCESS))
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            super.onCharacteristicRead(gatt, characteristic, status)
            // The read status is neither checked nor forwarded; only the characteristic is posted.
            EventBus.getDefault().post(BtReadEvent(characteristic))
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            EventBus.getDefault().post(BtNotificationEvent(characteristic))
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor?,
            status: Int
        ) {
            super.onDescriptorWrite(gatt, descriptor, status)
            // Only the failure flag is posted, not which descriptor was written.
            EventBus.getDefault().post(BtDescriptorWriteEvent(status != BluetoothGatt.GATT_SUCCESS))
        }
    }

    // Both maps are keyed by device address and are ConcurrentHashMap, so they can be read and
    // written from different threads without extra locking; reset clears scanResults but leaves
    // rssiHistories intact.
    object ScanState
    {
        var scanTimer: Timer?   = null
        val scanResults         = ConcurrentHashMap<String, Pair<ScanResult, Long>>()
        val rssiHistories       = ConcurrentHashMap<String, Batch<Int>>()
    }
}
