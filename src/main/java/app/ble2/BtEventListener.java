/*
 * Callback contract through which one listener receives Bluetooth adapter, scan, connection,
 * service discovery, request and incoming data events.
 */
package app.ble2;

import android.bluetooth.BluetoothDevice;

import ble.scan2.BleScanResult;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BtEventListener {
    void onAdapterOff();

    void onConnected();

    void onConnecting();

    void onDataReceived(@NotNull byte[] bArr);

    void onDisconnected();

    void onRequestCompleted();

    void onRequestFailed();

    /**
     * Every argument may be null, so an implementation must check the device, the integer and the
     * byte array before using them.
     */
    void onScanResult(@Nullable BluetoothDevice bluetoothDevice, @Nullable Integer num, @Nullable byte[] bArr);

    void onScanStarted();

    void onScanStopped();

    void onServicesDiscovered(@NotNull ArrayList<BleScanResult> arrayList);
}
