/*
 * A single scan precondition; implementations return false, logging why, to keep HID scanning from
 * starting.
 */
package app.hid.permission;

import app.ble.ScannerFilter;

public interface ScanPermissionCheck {
    boolean check(ScannerFilter filter);
}
