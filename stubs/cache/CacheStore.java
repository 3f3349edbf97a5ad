// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the cache store.
// Only the members the sources call; no network, no files.
package cache;

import persistence.Preference;

public final class CacheStore {
    public final Preference<String> key;

    public CacheStore(Preference<String> key) {
        this.key = key;
    }
}
