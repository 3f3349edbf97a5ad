/*
 * Checks that the default Bluetooth adapter exists and is switched on, and from Android S that the
 * app holds the scan, connect and advertise permissions. isEnabled combines the adapter state with
 * hasPermissions. getName switches its label to a nearby-scan permission message while permissions
 * are missing. requestEnable asks the adapter to turn on after a half-second delay on the main
 * thread.
 */
package device.status;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import io.alsavel.R;
import io.alsavel.core.sdk.devices.DeviceTypeEnum;

public final class BluetoothCheck implements DeviceCheck {

    public final Context context;
    public final BluetoothAdapter adapter;

    public BluetoothCheck(Context context) {
        this.context = context;

        // The adapter is null on a device without Bluetooth, and isSupported relies on that.
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public boolean isSupported() {
        return adapter != null;
    }

    @Override
    public void requestEnable() {
        // Call this only when isSupported is true, because a null adapter would throw inside the
        // posted task.
        new Handler(Looper.getMainLooper()).postDelayed(() -> adapter.enable(), 500L);
    }

    @Override
    public boolean checkEnabled() {
        return isEnabled();
    }


    @Override
    public boolean hasPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String[] PERMISSIONS_ARRAY = new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_ADVERTISE
            };

            return permissionsAreGranted(PERMISSIONS_ARRAY);
        }
        else {
            // Before S these runtime permissions do not exist, so nothing needs granting.
            return true;
        }
    }

    public String getName() {
        if (!hasPermissions()) {
            return context.getString(R.string.near_by_scan_permission);
        }

        return context.getString(R.string.bluetooth_string);
    }

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.BLUETOOTH;
    }

    @Override
    public boolean isEnabled() {
        if (!isSupported()) {
            return false;
        }

        return adapter.isEnabled() && hasPermissions();
    }

    private boolean permissionsAreGranted(String[] permissions) {
        if (permissions.length == 0)
            return false;

        for (String permission : permissions) {
            // One denied permission makes the whole check fail.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
