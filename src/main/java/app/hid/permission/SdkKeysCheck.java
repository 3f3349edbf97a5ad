/*
 * Allows HID scanning only when the SDK endpoint is set up and at least one mobile key is listed;
 * the filter is ignored. The endpoint check uses the injected manager, while the key listing goes
 * through SdkManager.getInstance().
 */
package app.hid.permission;

import app.ble.ScannerFilter;
import app.log.BugfenderLogger;
import app.util.CountedList;

import com.selbevia.origo.api.OrigoMobileKey;
import com.selbevia.origo.api.OrigoMobileKeysException;

import io.alsavel.core.sdk.SdkManager;

import java.util.Collections;
import java.util.List;

public final class SdkKeysCheck implements ScanPermissionCheck {
    public final SdkManager sdkManager;

    public SdkKeysCheck(SdkManager sdkManager) {
        this.sdkManager = sdkManager;
    }

    @Override
    public final boolean check(ScannerFilter filter) {
        // Checked first, so no key listing is attempted when the endpoint is not set up.
        if (!((SdkManager) sdkManager).isEndpointSetUp()) {
            BugfenderLogger.log("SdkPermission", "HID Scanning not started because endpoint setup failed");
            return false;
        }

        SdkManager manager = SdkManager.getInstance();
        // getClass() on null throws NullPointerException, so this fails fast if getInstance()
        // returned null.
        manager.getClass();
        // Starts empty so that a failed listing falls through to the no-keys refusal instead of
        // propagating the exception.
        List<OrigoMobileKey> mobileKeys = Collections.emptyList();
        try {
            mobileKeys = manager.getMobileKeys().listMobileKeys();
        } catch (OrigoMobileKeysException e) {
            // The exception is only logged remotely, and mobileKeys keeps its empty value.
            BugfenderLogger.logRemote("SdkManager", "getMobileKeysList - in catch " + e.getLocalizedMessage());
        }

        // A count of zero or less refuses scanning; this is the path taken after a failed listing.
        if (new CountedList(mobileKeys).count() <= 0) {
            BugfenderLogger.log("SdkPermission", "HID Scanning not started because no one keys available");
            return false;
        }

        return true;
    }
}
