// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the device info.
// Only the members the sources call; no network, no files.
package model;

public final class DeviceInfo {
    public final String deviceIdentifier;
    public final String deviceName;
    public final String deviceModel;
    public final String systemVersion;
    public final String appVersion;
    public final String appBuild;
    public final String language;
    public final String timeZone;
    public final String platform;
    public final String appKey;
    public final String sdkVersion;
    public final long totalDiskSize;
    public final long freeDiskSize;
    public final boolean testLab;

    public DeviceInfo(String deviceIdentifier, String deviceName, String deviceModel, String systemVersion,
            String appVersion, String appBuild, String language, String timeZone, String platform, String appKey,
            String sdkVersion, long totalDiskSize, long freeDiskSize, boolean testLab) {
        this.deviceIdentifier = deviceIdentifier;
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
        this.systemVersion = systemVersion;
        this.appVersion = appVersion;
        this.appBuild = appBuild;
        this.language = language;
        this.timeZone = timeZone;
        this.platform = platform;
        this.appKey = appKey;
        this.sdkVersion = sdkVersion;
        this.totalDiskSize = totalDiskSize;
        this.freeDiskSize = freeDiskSize;
        this.testLab = testLab;
    }
}
