// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the session info.
// Only the members the sources call; no network, no files.
package model;

import java.util.Date;

public final class SessionInfo {
    public final DeviceInfo deviceInfo;
    public final AppInfo appInfo;
    public final float batteryLevel;
    public final long timeOffset;
    public final Date date;
    public final String deviceVersion;
    public final String language;
    public final String timeZone;
    public final long timestamp;
    public final long startupTime;
    public final int orientation;
    public final String platform;
    public final long createdAt;
    public final long remoteId;
    public final String deviceUuid;

    public SessionInfo(DeviceInfo deviceInfo, AppInfo appInfo, float batteryLevel, long timeOffset, Date date,
            String deviceVersion, String language, String timeZone, long timestamp, long startupTime,
            int orientation, String platform, long createdAt, long remoteId, String deviceUuid) {
        this.deviceInfo = deviceInfo;
        this.appInfo = appInfo;
        this.batteryLevel = batteryLevel;
        this.timeOffset = timeOffset;
        this.date = date;
        this.deviceVersion = deviceVersion;
        this.language = language;
        this.timeZone = timeZone;
        this.timestamp = timestamp;
        this.startupTime = startupTime;
        this.orientation = orientation;
        this.platform = platform;
        this.createdAt = createdAt;
        this.remoteId = remoteId;
        this.deviceUuid = deviceUuid;
    }
}
