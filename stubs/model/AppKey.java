// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the app key.
// Only the members the sources call; no network, no files.
package model;

public final class AppKey {
    public final String key;

    public AppKey(String key) {
        this.key = key;
    }
}
