// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the remote config; DEFAULT has uploads off.
// Only the members the sources call; no network, no files.
package model;

public final class RemoteConfig {
    public static final RemoteConfig DEFAULT = new RemoteConfig(false, false, 0);

    public final boolean uploadEnabled;
    public final boolean flag;
    public final int version;

    public RemoteConfig(boolean uploadEnabled, boolean flag, int version) {
        this.uploadEnabled = uploadEnabled;
        this.flag = flag;
        this.version = version;
    }
}
