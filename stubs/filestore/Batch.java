// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: a batch read from a store.
// Only the members the sources call; no network, no files.
package filestore;

import java.util.List;

public final class Batch {
    public final List items;
    public final List files;

    public Batch(List items, List files) {
        this.items = items;
        this.files = files;
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }
}
