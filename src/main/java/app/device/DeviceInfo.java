/*
 * Holds the device fields that Gson writes under snake_case keys. os is fixed to android and
 * app_version to a constant, so only the other five values come from the constructor.
 */
package app.device;

import com.google.gson.annotations.SerializedName;

/**
 * Device description whose fields carry SerializedName names; it has no getters.
 */
public final class DeviceInfo {

    @SerializedName("os")
    private final String os = "android";

    @SerializedName("device_uuid")
    private final String deviceUuid;

    @SerializedName("push_token")
    private final String pushToken;

    @SerializedName("bundle_id")
    private final String bundleId;

    @SerializedName("os_version")
    private final String osVersion;

    @SerializedName("model")
    private final String model;

    @SerializedName("app_version")
    private final String appVersion;

    public DeviceInfo(String deviceUuid, String pushToken, String bundleId, String osVersion, String model) {
        this.deviceUuid = deviceUuid;
        this.pushToken = pushToken;
        this.bundleId = bundleId;
        this.osVersion = osVersion;
        this.model = model;
        // This is set here rather than taken as a parameter, so every instance reports the same
        // app version.
        this.appVersion = "3.13.3";
    }
}
