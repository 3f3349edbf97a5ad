/*
 * Defines one device capability: its support, enabled state, permissions, display name and type.
 */
package device.status;

import io.alsavel.core.sdk.devices.DeviceTypeEnum;

public interface DeviceCheck {
    boolean isSupported();
    void requestEnable();
    boolean checkEnabled();

    boolean hasPermissions();
    String getName();
    DeviceTypeEnum getType();
    boolean isEnabled();
}
