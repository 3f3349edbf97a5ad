/*
 * Keeps HID scanning from starting unless coarse location permission is granted, and logs the
 * reason when it refuses; the filter argument is ignored.
 */
package app.hid.permission;

import app.ble.ScannerFilter;
import app.log.BugfenderLogger;

public final class CoarseLocationPermissionCheck implements ScanPermissionCheck {
    public final PermissionHelper permissionHelper;

    public CoarseLocationPermissionCheck(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
    }

    @Override
    public final boolean check(ScannerFilter filter) {
        // With a single name, hasPermissions returns true only when that one permission is
        // granted.
        if (!permissionHelper.hasPermissions("android.permission.ACCESS_COARSE_LOCATION")) {
            BugfenderLogger.log("LocationPermission", "HID Scanning not started because COARSE_LOCATION permission not granted");
            return false;
        }
        return true;
    }
}
