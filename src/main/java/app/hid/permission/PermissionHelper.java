/*
 * Answers runtime permission questions against the stored context. The two location helpers
 * delegate to hasPermissions, which requires every listed permission to be granted.
 */
package app.hid.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public final class PermissionHelper {
    public final Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    /**
     * Below Android 10 (API 29), background location is not a separate permission, so this returns
     * true without checking.
     */
    public final boolean hasBackgroundLocation() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || hasPermissions("android.permission.ACCESS_BACKGROUND_LOCATION");
    }

    public final boolean hasFineLocation() {
        return hasPermissions("android.permission.ACCESS_FINE_LOCATION");
    }

    public final boolean hasPermissions(String... permissions) {
        // An empty argument list reports false rather than a vacuous true.
        if (permissions.length == 0) {
            return false;
        }

        // Stops at the first permission that is not granted; for example, one granted and one
        // denied permission yields false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
