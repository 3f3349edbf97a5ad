package app.device;

import oe.b_2;

/**
 * Device description whose fields carry b_2 names; it has no getters.
 */
public final class DeviceInfo {

    /**
     * Always "android"; the constructor cannot change it.
     */
    @b_2("os")
    private final String os = "android";

    @b_2("device_uuid")
    private final String deviceUuid;

    @b_2("push_token")
    private final String pushToken;

    @b_2("bundle_id")
    private final String bundleId;

    @b_2("os_version")
    private final String osVersion;

    @b_2("model")
    private final String model;

    @b_2("app_version")
    private final String appVersion;

    public DeviceInfo(String deviceUuid, String pushToken, String bundleId, String osVersion, String model) {
        this.deviceUuid = deviceUuid;
        this.pushToken = pushToken;
        this.bundleId = bundleId;
        this.osVersion = osVersion;
        this.model = model;
        // The app version is fixed here, not passed by callers.
        this.appVersion = "3.13.3";
    }
}
