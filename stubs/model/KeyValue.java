// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: a device key-value pair.
// Only the members the sources call; no network, no files.
package model;

public final class KeyValue {
    public final Object key;
    public final Object value;

    public KeyValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
