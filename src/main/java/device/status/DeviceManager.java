/*
 * Filters a list of DeviceCheck objects once, in the constructor, down to those the device
 * supports, and answers queries over that filtered list. Type queries use DeviceTypeEnum.isOfType
 * to find the checks that match a type. getDisabledChecks re-evaluates isEnabled on each call, so
 * its answers follow live device state. getScreenState does not use the checks: it classifies the
 * screen as app on screen, locked, off or unlocked, and returns the enum constant's name.
 */
package device.status;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.PowerManager;
import android.view.Display;

import application.MobileApplication;

import io.alsavel.core.base.BaseActivity;
import io.alsavel.core.firebase.EventManager;
import io.alsavel.core.sdk.devices.DeviceTypeEnum;

import java.util.ArrayList;
import java.util.List;

public final class DeviceManager {

    public final List<DeviceCheck> checks;
    public final ArrayList<DeviceCheck> availableChecks;

    public DeviceManager(List<DeviceCheck> checks) {
        this.checks = checks;

        // Support is evaluated only here, so a check keeps the membership it had at construction.
        ArrayList<DeviceCheck> supportedChecks = new ArrayList<>();

        for (DeviceCheck check : checks) {
            if (check.isSupported()) {
                supportedChecks.add(check);
            }
        }

        this.availableChecks = supportedChecks;
    }

    public ArrayList<DeviceCheck> getDisabledChecks() {
        ArrayList<DeviceCheck> disabledChecks = new ArrayList<>();

        for (DeviceCheck check : availableChecks) {
            if (!check.isEnabled()) {
                disabledChecks.add(check);
            }
        }

        return disabledChecks;
    }

    /**
     * Returns false when no supported check matches the type, and false when a matching check is
     * disabled: true means the type is there and enabled, as its callers read it.
     */
    public boolean isDisabledOfType(DeviceTypeEnum o) {
        if (!isAvailableOfType(o)) {
            return false;
        }

        ArrayList<DeviceCheck> disabledChecks = getDisabledChecks();
        for (DeviceCheck check : disabledChecks) {
            if (o.isOfType(check)) {
                return false;
            }
        }

        return true;
    }

    public boolean isAvailableOfType(DeviceTypeEnum o) {
        for (DeviceCheck check : availableChecks) {
            if (o.isOfType(check)) {
                return true;
            }
        }

        return false;
    }

    public boolean isEnabledOfType(DeviceTypeEnum o) {
        if (!isAvailableOfType(o)) {
            return false;
        }

        // Only the first matching check decides, and later checks of the same type are ignored.
        for (DeviceCheck check : availableChecks) {
            if (o.isOfType(check)) {
                return check.checkEnabled();
            }
        }

        return false;
    }

    public static String getScreenState() {
        // A started activity takes precedence over every system state checked below.
        if (BaseActivity.isStarted) {
            return EventManager.ScreenType.APP_ON_SCREEN.name();
        }
        Context context = MobileApplication.getContext() ;

        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager or PowerManager is reported as screen off.
        if (km == null)
            return EventManager.ScreenType.SCREEN_OFF.name() ;

        // Because this test comes first, a locked device whose screen is off is reported as
        // SCREEN_ON_LOCKED, not SCREEN_OFF.
        if (km.inKeyguardRestrictedInputMode()) {
            return EventManager.ScreenType.SCREEN_ON_LOCKED.name() ;
        }
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return EventManager.ScreenType.SCREEN_OFF.name() ;
        }
        boolean isScreenOn = powerManager.isInteractive();
        if (!isScreenOn) {
            return EventManager.ScreenType.SCREEN_OFF.name() ;
        }
        // any display that is off counts as screen off
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        boolean inST = false ;
        // With no DisplayManager the loop is skipped, so an interactive, unlocked device reads as
        // SCREEN_UNLOCKED.
        if (dm != null) {
            for (Display display : dm.getDisplays()) {
                if (display.getState() == Display.STATE_OFF) {
                    inST = true;
                }
            }
        }
        return inST
                ? EventManager.ScreenType.SCREEN_OFF.name()
                : EventManager.ScreenType.SCREEN_UNLOCKED.name() ;
    }
}
