// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: a file store, empty here.
// Only the members the sources call; no network, no files.
package filestore;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class FileStore<T> {
    public FileStore() {
    }

    public FileStore(long maxStorageSize, long maxFileSize, File directory, String name, Object config) {
    }

    public Batch readBatch(int count) {
        return new Batch(Collections.emptyList(), Collections.emptyList());
    }

    public void deleteFiles(List files) {
    }

    public List<T> fetch() {
        return Collections.emptyList();
    }
}
