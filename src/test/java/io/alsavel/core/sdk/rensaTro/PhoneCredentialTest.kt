package io.alsavel.core.sdk.rensaTro

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.ble2.BleReaderController
import app.ble3.BleScanner
import app.ble3.ScanCacheTask
import android.bluetooth.le.ScanResult
import android.os.Looper
import app.nfc.NfcServiceManager
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import io.alsavel.core.sdk.rensaTro.rensaTroServices.RensaTroBleService
import io.alsavel.core.sdk.rensaTro.rensaTroServices.RensaTroNfcService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ServiceController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rensatro.RensatroKeyResponse.RensatroKeyData

/** Phone as credential: a stored key is handed to an NFC or BLE reader through the leaf library (stand-in). */
@RunWith(RobolectricTestRunner::class)
class PhoneCredentialTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun aReaderTapReceivesTheStoredCredential() {
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        NfcServiceManager.storeCredentials(RensatroKeyData("H10301", "4711", "c0ffee", "", "c1", "0a0b", 0, "abcd",
            "ACTIVE", "", "u1", "k1"), activity)
        val service = Robolectric.setupService(RensaTroNfcService::class.java)
        val select = byteArrayOf(0, 0xA4.toByte(), 4, 0)
        val read = byteArrayOf(0, 0xB0.toByte(), 0, 0)
        val ok = byteArrayOf(0x90.toByte(), 0)
        // the first tap carries the keyset, the next the access credential: both hand over the key
        val replies = (1..2).flatMap { listOf(select, read, read).map { service.processCommandApdu(it, null).toList() } }
        assertArrayEquals(ok, service.processCommandApdu(select, null).takeLast(2).toByteArray())
        val key = listOf(0xc0, 0xff, 0xee, 0x90, 0).map { it.toByte() }
        assertEquals(listOf(key, key), listOf(replies[1], replies[4]))
    }

    /** Over BLE (the service the manifest declares): the keyset, then the access transaction; the reader is then recorded as seen. */
    @Test
    fun aBleReaderGetsTheKeysetThenTheAccessTransaction() {
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        NfcServiceManager.storeCredentials(RensatroKeyData("H10301", "4711", "c0ffee", "", "c1", "0a0b", 0, "abcd",
            "ACTIVE", "", "u1", "k1"), activity)
        val service = Robolectric.buildService(RensaTroBleService::class.java).create()
        val reader = app.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice("00:11:22:33:44:55")
        BleScanner.bluetoothDevice = reader
        val listener = BleReaderController.listener!!
        try {
            listener.onScanStarted()
            // the reader's reply, then its acknowledgement, per transaction
            repeat(2) { listener.onDataReceived(byteArrayOf(1)) }
            assertFalse(BleReaderController.RecentDevices.lastSeenTimes.containsKey(reader.address))
            repeat(2) { listener.onDataReceived(byteArrayOf(1)) }
            assertTrue(BleReaderController.RecentDevices.lastSeenTimes.containsKey(reader.address))
        } finally {
            service.destroy()
        }
    }

    /** Over BLE with no key stored on the phone: a reader in range is let go and scanning goes on. */
    @Test
    fun aBleReaderWithoutAStoredKeyIsLetGo() {
        val (adapter, service) = bleServiceWithoutAKey()
        val reader = adapter.getRemoteDevice("00:11:22:33:44:66")
        // as connecting to the reader does: the scan stops
        BleScanner.stopScan()
        BleScanner.bluetoothDevice = reader
        try {
            BleReaderController.listener!!.onScanStarted()
            assertTrue(BleScanner.scanning)
            assertFalse(BleReaderController.RecentDevices.lastSeenTimes.containsKey(reader.address))
        } finally {
            service.destroy()
        }
    }

    /** Over BLE: a reader heard once, nearer than the read range, is connected to on the scan cache's next tick. */
    @Test
    fun aReaderHeardOnceInRangeIsConnected() {
        val (adapter, service) = bleServiceWithoutAKey()
        val reader = adapter.getRemoteDevice("00:11:22:33:44:77")
        shadowOf(reader).setName("Door reader")
        try {
            BleScanner.ScanResultCallback.onScanResult(1, ScanResult(reader, null, -60, 0L))
            ScanCacheTask().run()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(reader, BleScanner.bluetoothDevice)
        } finally {
            service.destroy()
        }
    }

    /** No key stored, Bluetooth on and permitted, the BLE service created. */
    private fun bleServiceWithoutAKey(): Pair<BluetoothAdapter, ServiceController<RensaTroBleService>> {
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        val service = Robolectric.buildService(RensaTroBleService::class.java).create()
        return adapter to service
    }
}
