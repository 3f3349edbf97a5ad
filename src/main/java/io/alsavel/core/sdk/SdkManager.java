package io.alsavel.core.sdk;

import android.app.Application;

import app.ble.ScannerManager;
import app.hid.permission.CoarseLocationPermissionCheck;
import app.hid.permission.HidScanPermission;
import app.hid.permission.PermissionHelper;
import app.hid.permission.ScanPermissionPolicy;

import device.status.BackgroundRestrictionCheck;
import device.status.BluetoothCheck;
import device.status.DeviceManager;
import device.status.LocationDevice;
import device.status.NfcCheck;

import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;

import app.ui.DialogCallback;
import app.ui.MobileKeyErrorMessage;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The program's one entry to the mobile-keys SDK. The Application hands it a soft reference to
 * itself at start; the SDK parts reach the application through it, and the device checks
 * (Bluetooth, location, NFC, background restriction) are set up from it.
 */
public final class SdkManager implements OrigoMobileKeysCallback {

    private static SdkManager instance;

    public SoftReference<? extends Application> applicationReference;

    public static DeviceManager deviceManager;

    public static DeviceManager getDeviceManager() {
        return deviceManager;
    }

    public static ScannerManager scannerManager;

    public static ScannerManager getScannerManager() {
        return scannerManager;
    }

    /**
     * The RSSI sensitivity that BLE scanning uses. The settings screen stores it by ordinal and
     * reads 0, 1 and 2 back as LOW, NORMAL and HIGH, so the order here is that order.
     */
    public enum BluetoothSenstivity {
        LOW, NORMAL, HIGH
    }

    public BluetoothSenstivity bluetoothSensitivity = BluetoothSenstivity.NORMAL;

    /**
     * The SDK's mobile keys: the endpoint set up with an invitation code and its keys (the logout
     * resets them). The same instance as the SDK entry's.
     */
    public static OrigoMobileKeys mobileKeys = com.selbevia.origo.api.c_2.f().mobileKeys;

    public OrigoMobileKeys getMobileKeys() {
        return mobileKeys;
    }

    /**
     * Set once an invitation code is redeemed, so that the key chain loads the keys again on its
     * next update.
     */
    public boolean shouldRefreshKeysOnNxgData;

    /** The main screen's answer to the SDK's startup: success, or an error dialog with a retry. */
    public DialogCallback dialogCallback;

    /** The SDK part that starts it up; applicationStartup answers to this manager. */
    public OrigoMobileKeys getStartupHandler() {
        return mobileKeys;
    }

    @Override
    public void onSuccess() {
        if (dialogCallback != null) {
            dialogCallback.onSuccess();
        }
    }

    @Override
    public void onFailure(OrigoMobileKeysException exception) {
        if (dialogCallback != null && applicationReference != null) {
            dialogCallback.showDialog(new MobileKeyErrorMessage(applicationReference.get(), exception),
                    view -> getStartupHandler().applicationStartup(this));
        }
    }

    /** The access providers' status (the key chain's keys). */
    public static final StatusTracker statusTracker = new StatusTracker();

    public static final class StatusTracker {
        /** The key chain loads the keys again on its next update. */
        public void refreshStatus() {
            getInstance().shouldRefreshKeysOnNxgData = true;
        }
    }

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void setApplicationReference(SoftReference<? extends Application> applicationReference) {
        this.applicationReference = applicationReference;
        Application application = applicationReference.get();
        deviceManager = new DeviceManager(Arrays.asList(new BluetoothCheck(application),
                new LocationDevice(application), new NfcCheck(application),
                new BackgroundRestrictionCheck(application)));
        // The SDK's BLE and HCE scanners (app.ble.BleScanner, HceScanner) and their listeners are
        // not built, so the manager holds no scanner yet and so no listener factory.
        scannerManager = new ScannerManager(new ArrayList<>(), null, new ScanPermissionPolicy(
                Arrays.asList(new HidScanPermission(), new CoarseLocationPermissionCheck(new PermissionHelper(application)))));
    }

    /** The context the SDK parts reach when the Application's reference is not set (the boot service). */
    public SoftReference<? extends android.content.Context> contextReference;

    public void setContextReference(SoftReference<? extends android.content.Context> contextReference) {
        this.contextReference = contextReference;
    }

    /** The SDK's mobile keys (the boot service stops them under the app-open access mode). */
    public static OrigoMobileKeys getSdk() {
        return mobileKeys;
    }

    /**
     * Sets the SDK up again after a reboot (the boot service, for every access mode but app-open):
     * starts it, answering to this manager. The two flags are held as state; the SDK's opening
     * triggers that would read them are not built.
     */
    public boolean configuredFirst;
    public boolean configuredSecond;

    public void configure(boolean first, boolean second) {
        this.configuredFirst = first;
        this.configuredSecond = second;
        mobileKeys.applicationStartup(this);
    }

    public void setBluetoothSensitivity(BluetoothSenstivity bluetoothSensitivity) {
        this.bluetoothSensitivity = bluetoothSensitivity;
    }

    /**
     * The access mode's choice for the SDK (the access mode screen): the always and phone-unlock
     * modes set the two event-sending flags, the app-open mode sets appInOpenMode. The SDK's
     * opening triggers are not built, so nothing reads them yet; they are held here as state.
     */
    public boolean sendEvents;
    public boolean sendEventsInBackground;
    public boolean appInOpenMode;

    public void setEventSendingMode(boolean sendEvents, boolean sendEventsInBackground) {
        this.sendEvents = sendEvents;
        this.sendEventsInBackground = sendEventsInBackground;
        this.appInOpenMode = false;
    }

    public void setAppInOpenMode() {
        this.appInOpenMode = true;
    }

    /**
     * Called by the settings screen once the twist-and-go choice is stored, for the SDK to apply
     * it. The SDK's opening triggers (app.ble.trigger) are not built, so there is none to update
     * yet; the screen and geofence handlers read the stored "twistAndGo" themselves.
     */
    public void refreshSettings() {
    }

    /**
     * Called by the settings screen (with emergency-plan access) to listen to the SDK's fleet
     * manager. That part of the mobile-keys SDK has no stand-in, so there is nothing to register.
     */
    public void registerFleetManagerListeners() {
    }

    /**
     * Starts every scanner the scanner manager holds (its scan policy may refuse). The two flags
     * are the callers' (the geofence enter, the MDM mode switch); the stand-in scanners take none.
     */
    public void startScanning(boolean restart, boolean fromService) {
        if (scannerManager != null) {
            scannerManager.startAll();
        }
    }

    /** Stops every scanner the scanner manager holds. */
    public void stopScanning() {
        if (scannerManager != null) {
            scannerManager.stopAll();
        }
    }

    /** Whether the SDK's endpoint is set up (an invitation code was redeemed); the scan checks read it. */
    public boolean isEndpointSetUp() {
        return mobileKeys.isEndpointSetupComplete();
    }
}
