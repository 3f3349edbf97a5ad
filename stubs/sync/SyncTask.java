// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the periodic sync task; nothing is stored, so nothing to sync.
// Only the members the sources call; no network, no files.
package sync;

import java.util.concurrent.Callable;

import persistence.Storage;

public final class SyncTask implements Callable<Object> {
    public SyncTask(Storage storage) {
    }

    @Override
    public Object call() {
        return null;
    }
}
