/*
 * Lets a non-null filter that is not in scannedDevices pass at once. A null filter, or one already
 * in the list, is refused whenever the chained SDK call returns true. Membership uses the list's
 * contains, so the result depends on how ScannerFilter defines equality.
 */
package app.hid.permission;

import app.ble.ScannerFilter;
import app.log.BugfenderLogger;

import io.alsavel.core.sdk.SdkManager;

import java.util.List;

public final class MobileKeysScanCheck implements ScanPermissionCheck {
    public final SdkManager sdkManager;
    public final List<ScannerFilter> scannedDevices;

    public MobileKeysScanCheck(SdkManager sdkManager, List<ScannerFilter> scannedDevices) {
        this.sdkManager = sdkManager;
        this.scannedDevices = scannedDevices;
    }

    @Override
    public final boolean check(ScannerFilter filter) {
        // Example: a non-null filter absent from scannedDevices returns true without reaching the
        // SDK, while a null filter always falls through to the SDK query.
        if (filter != null && !scannedDevices.contains(filter)) {
            return true;
        }

        ((SdkManager) sdkManager).getClass();
        if (com.selbevia.origo.api.c_2.f().h().e()) {
            BugfenderLogger.log("MobileKeysPermission", "HID Scanning not started because already scanning");
            return false;
        }

        return true;
    }
}
