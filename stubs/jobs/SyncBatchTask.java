// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the batch sync task; nothing is stored, so nothing to sync.
// Only the members the sources call; no network, no files.
package jobs;

import java.util.concurrent.atomic.AtomicLong;

import persistence.Storage;

import time.TimeProvider;

public final class SyncBatchTask implements Runnable {
    public SyncBatchTask(Storage storage, TimeProvider timeProvider, long maxFileSize, AtomicLong sequence) {
    }

    @Override
    public void run() {
    }
}
