/*
 * Runs a background Android service that finds a BLE reader, connects to it and relays a
 * WlTransaction exchange over a GATT characteristic. onCreate hands an inner BleEventListener to
 * the BleReaderController and BleScanner singletons, registers both with EventBus and sets the
 * scan filter, and onStartCommand moves the service to the foreground. After that the listener
 * drives everything: onScanStarted loads credentials and begins a KEYSET transaction,
 * onDataReceived feeds each packet to the transaction and writes its next message back, and a
 * completed keyset run starts an ACCESS run on the same link before disconnecting. The companion
 * flags are static, so they are shared by every instance of the service in the process.
 */
package io.alsavel.core.sdk.rensaTro.rensaTroServices

import android.Manifest
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanFilter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.os.ParcelUuid
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.bluetooth.BtLatchState
import bluetooth.IntentTriggerEvent
import app.bluetooth.ReadRange
import com.galvavel.leafble.WlStatus
import com.galvavel.leafble.WlTransaction
import io.alsavel.R
import io.alsavel.core.logs.Logger
import io.alsavel.core.sdk.rensaTro.utilities.BtLatchType
import io.alsavel.core.utils.AlsavelUtils as AppUtils
import app.log.BugfenderLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.prefs.CryptoPreferenceManager
import app.ble2.BleReaderController
import app.ble2.BtEventListener
import app.ble2.WlCredential
import app.ble3.BleScanner
import ble.scan2.BleScanResult
import java.util.UUID

class RensaTroBleService : Service() {

    /**
     * Names the transaction in flight. beginTransaction sets it, and onDataReceived reads it to
     * decide whether a completed run should go on to the access step.
     */
    enum class ActivePayload {
        ACCESS,
        KEYSET
    }

    /**
     * Window after an IntentTriggerEvent in which onServicesDiscovered may connect. For example,
     * an event at t=10000 allows connects while the clock is below 12000.
     */
    private val eventWindowMillis = 2000L
    /**
     * Wall-clock millis of the last IntentTriggerEvent. It starts at 0, so 0 + 2000 lies long in
     * the past and discovery connects stay blocked until the first event.
     */
    private var lastEventTime = 0L
    /**
     * Compared with exact, case-sensitive equals against peripheral names, both in
     * onServicesDiscovered and, negated, in onScanResult.
     */
    private val deviceNameFilter = "ETLR"

    /**
     * Stays null until loadCredentials finds stored credentials. beginTransaction dereferences it
     * with !!, so onScanStarted checks it before calling.
     */
    private var credential: WlCredential? = null

    companion object {
        /**
         * True only after onCreate has finished its registration. If onCreate returns early for
         * missing permissions, it stays false.
         */
        @JvmField
        var running = false

        @JvmStatic
        var activePayload = ActivePayload.ACCESS

        /**
         * Marks that the keyset transaction has completed during the current scan cycle.
         * onScanStarted clears it, so each cycle starts again with the keyset.
         */
        @JvmField
        var keysetWritten = false
    }

    /**
     * Rebuilds credential from the encrypted preference store. When nothing is stored the old
     * value is kept rather than cleared, so a credential loaded earlier stays in use.
     */
    private fun loadCredentials() {
        CryptoPreferenceManager.getRensaTroCredentials(this)?.let { credentials ->
            credential = WlCredential(
                credentials.tertiaryKey,
                credentials.secondaryKey,
                credentials.primaryKey
            )
        }
    }

    /**
     * Binding always throws, so the service can only be started, never bound.
     */
    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not supported")
    }

    override fun onCreate() {
        super.onCreate()

        // On Android 12 and later, if any of the three Bluetooth runtime permissions is missing,
        // the service stays inert: nothing is registered, running stays false and the latch is not
        // set. onDestroy still runs its teardown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.BLUETOOTH_SCAN
                ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    this, Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    this, Manifest.permission.BLUETOOTH_ADVERTISE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
        }

        loadCredentials()

        val listener = BleEventListener(this)
        // The controller is a singleton that holds this listener, and the listener captures the
        // service as its context.
        EventBus.getDefault().register(BleReaderController)
        BleReaderController.listener = listener

        // Scanning is limited to advertisements carrying the single service UUID. BleScanner also
        // needs its settings and initAdapter before it can scan.
        var scanFilter = ArrayList<ScanFilter>()
        scanFilter.add(ScanFilter.Builder()
            .setServiceUuid(ParcelUuid.fromString("3420d81a-af2c-11e5-bf7f-feff819cdc9f"))
            .build())
        EventBus.getDefault().register(BleScanner)
        BleScanner.filters = scanFilter
        BleScanner.scanSettings = BleScanner.defaultScanSettings
        BleScanner.initAdapter(this)

        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }

        // Lets BleScanner react to the Bluetooth adapter being turned on or off.
        registerReceiver(BleScanner.AdapterStateReceiver, filter)

        // running and the SERVICE latch are set only after every registration above has gone
        // through.
        running = true
        BtLatchState.setLatch(BtLatchType.SERVICE, true)

        // Subscribes to IntentTriggerEvent. onDestroy undoes this as its first teardown step.
        EventBus.getDefault().register(this)
    }

    /**
     * Any exception during teardown is logged remotely and the remaining steps are skipped, which
     * can leave running true. super.onDestroy is still called.
     */
    override fun onDestroy() {
        try {
            EventBus.getDefault().unregister(this)

            BtLatchState.setLatch(BtLatchType.SERVICE, false)
            stopForeground(Service.STOP_FOREGROUND_REMOVE)

            BleReaderController.shutdown(this)
            running = false
        } catch (ex: Exception) {
            BugfenderLogger.logRemote("RensaTroBleService", "Exception == $ex")
        }

        super.onDestroy()
    }

    /**
     * Opens the connect window that onServicesDiscovered checks.
     */
    @Subscribe
    fun onIntentTriggerEvent(event: IntentTriggerEvent) {
        this.lastEventTime = System.currentTimeMillis()
    }

    /**
     * Each start command posts the same foreground notification id again. START_STICKY asks the
     * system to restart the service after it is killed, in which case intent may be null; it is
     * not used here.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        BugfenderLogger.log("AlsavelLogger", "moving service to foreground")
        try {
            val mSubject = getString(R.string.alsavel_running_background_message)
            // The launch intent may be null. Then pendingIntent stays null, and neither tapping
            // the notification nor its hide action opens anything.
            val notificationIntent = packageManager.getLaunchIntentForPackage(packageName)
            var pendingIntent: PendingIntent? = null
            if (notificationIntent != null) {
                notificationIntent.putExtra("notification_info_dialog", true)
                pendingIntent = AppUtils.SystemUtils.createPendingActivity(this, notificationIntent)
            }
            val contentView = RemoteViews(packageName, R.layout.layout_notification_foreground_service)
            val notificationBuilder = NotificationCompat.Builder(this, "alsavel_channel_no_sound")
            notificationBuilder.setSmallIcon(R.drawable.ic_notification)
            notificationBuilder.setContentText(mSubject)
            notificationBuilder.setContentIntent(pendingIntent)
            notificationBuilder.addAction(0, getString(R.string.hide), pendingIntent)
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN)
            startForeground(
                980,
                notificationBuilder.build()
            )
        } catch (ex: Exception) {
            BugfenderLogger.logRemote("RensaTroBleService", "Exception ==" + ex)
        }

        return Service.START_STICKY
    }

    /**
     * An inner class, so it can use credential, lastEventTime and the service's permission checks.
     * Its context is the service itself.
     */
    inner class BleEventListener(private val context: Context) : BtEventListener {
        override fun onConnecting() {
            // no op
        }

        override fun onConnected() {
            // The BLE latch is set here and cleared only in onAdapterOff, not on disconnect.
            BtLatchState.setLatch(BtLatchType.BLE, true)
        }

        /**
         * Keeps the results whose peripheral name equals deviceNameFilter and connects to the
         * first one, but only inside the trigger window; otherwise the matches are dropped. The
         * permission check runs only when the list is non-empty.
         */
        override fun onServicesDiscovered(devices: ArrayList<BleScanResult>) {
            val gattServerDiscoveryList: MutableList<BleScanResult?> = ArrayList<BleScanResult?>()

            if (devices.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this@RensaTroBleService, Manifest.permission.BLUETOOTH_SCAN) !=
                    PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this@RensaTroBleService, Manifest.permission.BLUETOOTH_CONNECT) !=
                    PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this@RensaTroBleService, Manifest.permission.BLUETOOTH_ADVERTISE) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
            }

            // Filter devices
            for (bleScanResult in devices)
                if (bleScanResult.peripheral.name.equals(deviceNameFilter)) {
                    gattServerDiscoveryList.add(bleScanResult)
                }

            // Connect to the first matching device shortly after a trigger event
            if (gattServerDiscoveryList.size > 0)
            {
                // Example: lastEventTime 10000 gives a limit of 12000. At now=11500 the device
                // connects; at now=12500 it does not.
                if ((lastEventTime + eventWindowMillis) > System.currentTimeMillis()) {
                    BleReaderController.connect(context, gattServerDiscoveryList[0]?.peripheral!!)
                }
            }
        }

        override fun onDataReceived(packet: ByteArray) {
            val tr = WlTransaction.instance
            // A negative return maps to FAILED. Otherwise transaction state 1 maps to
            // AUTHENTICATED, 3 to COMPLETE and anything else to OK. Only FAILED is acted on below;
            // the reply is decided by readNextMessage.
            val status = if (tr.centralHandleMessage(packet, packet.size) < 0) { WlStatus.FAILED } else {
                when (tr.getState()) {
                    1 -> WlStatus.AUTHENTICATED;
                    3 -> WlStatus.COMPLETE;
                    else -> WlStatus.OK;
                }
            }

            if (status == WlStatus.FAILED) {
                Logger.LoggerSetup.logMessage("ble auth error")
                // Both payloads end the same way: the link is dropped and scanning restarts.
                when (activePayload) {
                    ActivePayload.ACCESS -> onDisconnected();
                    ActivePayload.KEYSET -> onDisconnected();
                }
                return;
            }

            val (nextStatus, response) = tr.readNextMessage();
            when (nextStatus) {
                WlStatus.FAILED -> onDisconnected();
                WlStatus.OK -> writeDataTransfer(response);
                WlStatus.COMPLETE -> {
                    // The first completion of a KEYSET run marks keysetWritten and starts ACCESS
                    // on the same connection. Any later completion records the device's last-seen
                    // time in RecentDevices and disconnects.
                    if (activePayload == ActivePayload.KEYSET && !keysetWritten) {
                        keysetWritten = true
                        beginTransaction(false)
                    } else {
                        BleScanner.bluetoothDevice?.let { device ->
                            BleReaderController.RecentDevices.lastSeenTimes[device.address] = System.currentTimeMillis()
                        }
                        BleScanner.gatt?.disconnect()
                    }
                };
                WlStatus.AUTHENTICATED -> writeDataTransfer(response);
                else -> onDisconnected();
            }
        }

        /**
         * Every failure path ends here: the current GATT connection, if any, is disconnected and
         * scanning restarts.
         */
        override fun onDisconnected() {
            Logger.LoggerSetup.logMessage("ble error")
            BleScanner.gatt?.disconnect()
            BleScanner.startScan()
        }

        override fun onAdapterOff() {
            BtLatchState.setLatch(BtLatchType.BLE, false)
        }

        /**
         * Each scan start reloads credentials, clears keysetWritten and begins a fresh KEYSET
         * transaction. Its first message is written only if a GATT connection already exists.
         */
        override fun onScanStarted() {
            loadCredentials()
            keysetWritten = false
            if (credential == null) return onDisconnected()
            beginTransaction(true)
        }

        override fun onRequestCompleted() {}
        override fun onRequestFailed() {}

        override fun onScanStopped() {
            // Scanning restarts whenever it stops.
            BleScanner.startScan()
        }

        override fun onScanResult(
            device: BluetoothDevice?,
            rssi: Int?,
            scanRecord: ByteArray?
        ) {
            device?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(this@RensaTroBleService, Manifest.permission.BLUETOOTH_SCAN) !=
                        PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this@RensaTroBleService, Manifest.permission.BLUETOOTH_CONNECT) !=
                        PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this@RensaTroBleService, Manifest.permission.BLUETOOTH_ADVERTISE) !=
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        return
                    }
                }
                // Connects directly to a device whose RSSI is above ReadRange.readRangeDbm and
                // whose name differs from deviceNameFilter. With a threshold of -70, an RSSI of
                // -60 connects and -80 does not. A null RSSI never connects.
                if (rssi != null && rssi > ReadRange.readRangeDbm && !it.name.equals(deviceNameFilter)) {
                    BleReaderController.connect(context, it);
                }
            }
        }

        private fun writeDataTransfer(data: ByteArray) {
            // The characteristic is looked up by this fixed UUID in BleScanner's cache. If there
            // is no GATT connection or no cached characteristic, the data is dropped without
            // notice.
            val writeTransfer = UUID.fromString("EE8732B3-2D52-409B-9084-70AD31F6C790")
            if (BleScanner.gatt != null) {
                val dx = BleScanner.characteristicsByUuid[writeTransfer]
                if (dx != null) {
                    dx.value = data;
                    BleScanner.gatt!!.writeCharacteristic(dx)
                }
            }
        }

        /**
         * Requires credential to be loaded, otherwise the !! dereferences throw. activePayload
         * follows the transaction begun (KEYSET or ACCESS).
         */
        private fun beginTransaction(beginKeyset: Boolean) {
            // Set before startTransaction so that onDataReceived sees the right mode. The first
            // outgoing message is read and sent at once; any status other than OK drops the link.
            activePayload = if (beginKeyset) ActivePayload.KEYSET else ActivePayload.ACCESS;

            WlTransaction.instance.startTransaction(
                false, credential!!.cp, credential!!.cp.size,
                credential!!.kmd, credential!!.dUId, if (beginKeyset) 1 else 0
            );
            val (status, response) = WlTransaction.instance.readNextMessage();
            if (status == WlStatus.OK) {
                writeDataTransfer(response)
            } else {
                onDisconnected();
            }
        }
    }
}
