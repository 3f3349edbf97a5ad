// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the device info provider (a random id per provider).
// Only the members the sources call; no network, no files.
package core;

import android.content.Context;

import clock.DeviceClock;

import device.DeviceInfoSource;

import java.util.UUID;

public final class DeviceInfoProvider implements DeviceInfoSource {
    public final Context context;
    public final DeviceClock clock = new DeviceClock();
    private final String deviceId = UUID.randomUUID().toString();

    public DeviceInfoProvider(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
