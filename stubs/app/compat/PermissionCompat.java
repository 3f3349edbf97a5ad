// Stand-in: androidx.core.content.ContextCompat (its permission check) under the name
// app.compat.PermissionCompat (checkPermission = checkSelfPermission).
package app.compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class PermissionCompat {
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
