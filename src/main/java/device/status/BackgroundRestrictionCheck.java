/*
 * Reports whether the app is free of the system's background restriction, as one DeviceCheck among
 * several. The check applies only from Android P onward. isEnabled returns true when the app is
 * not restricted, and false when the context is null, the platform is older, the ActivityManager
 * is unavailable or the query throws. requestEnable does nothing, and no permission is needed.
 */
package device.status;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import io.alsavel.R;
import io.alsavel.core.logs.Logger;
import io.alsavel.core.sdk.devices.DeviceTypeEnum;

public final class BackgroundRestrictionCheck implements DeviceCheck {

    public final Context context;

    public BackgroundRestrictionCheck(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    @Override
    public void requestEnable() {
    }

    @Override
    public boolean checkEnabled() {
        return isEnabled();
    }

    @Override
    public boolean hasPermissions() {
        return true;
    }

    @Override
    public String getName() {
        return context.getString(R.string.backgroun_restriction);
    }

    @Override
    public DeviceTypeEnum getType() {
        return DeviceTypeEnum.BACKGROUND_RESTRICTION;
    }

    @Override
    public boolean isEnabled() {
        if (context == null)
            return false;

        if (!isSupported())
            return false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if(activityManager != null) {
                boolean restricted = activityManager.isBackgroundRestricted();
                // Enabled here means not restricted, so the result is the negation.
                return !restricted;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        return false;
    }
}
