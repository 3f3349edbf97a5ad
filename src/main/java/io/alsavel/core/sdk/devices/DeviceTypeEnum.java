/*
 * Device check categories; each constant matches a DeviceCheck only when that check's getType
 * returns the same constant by identity.
 */
package io.alsavel.core.sdk.devices;

import device.status.DeviceCheck;
import device.status.DeviceTypeMatcher;

public enum DeviceTypeEnum implements DeviceTypeMatcher {

    BLUETOOTH, LOCATION, HCE, BACKGROUND_RESTRICTION;

    @Override
    public boolean isOfType(DeviceCheck check) {
        return this == check.getType();
    }
}
