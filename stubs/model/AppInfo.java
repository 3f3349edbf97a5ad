// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the app info.
// Only the members the sources call; no network, no files.
package model;

public final class AppInfo {
    public final AppKey appKey;
    public final String version;
    public final String build;

    public AppInfo(AppKey appKey, String version, String build) {
        this.appKey = appKey;
        this.version = version;
        this.build = build;
    }
}
