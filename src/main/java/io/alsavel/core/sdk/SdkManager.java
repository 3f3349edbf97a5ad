package io.alsavel.core.sdk;

import android.app.Application;

import java.lang.ref.SoftReference;

/**
 * The program's one entry to the mobile-keys SDK. The Application hands it a soft reference to
 * itself at start; the SDK parts reach the application through it.
 */
public final class SdkManager {

    private static SdkManager instance;

    public SoftReference<? extends Application> applicationReference;

    /**
     * The RSSI sensitivity that BLE scanning uses. The settings screen stores it by ordinal and
     * reads 0, 1 and 2 back as LOW, NORMAL and HIGH, so the order here is that order.
     */
    public enum BluetoothSenstivity {
        LOW, NORMAL, HIGH
    }

    public BluetoothSenstivity bluetoothSensitivity = BluetoothSenstivity.NORMAL;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void setApplicationReference(SoftReference<? extends Application> applicationReference) {
        this.applicationReference = applicationReference;
    }

    public void setBluetoothSensitivity(BluetoothSenstivity bluetoothSensitivity) {
        this.bluetoothSensitivity = bluetoothSensitivity;
    }
}
