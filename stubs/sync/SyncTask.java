// Stand-in for two library tasks under the one lost name SyncTask:
// - the remote-logging (Bugfender) SDK's periodic sync, which Maven does not serve (SyncTask(storage)):
//   the stand-in stores nothing, so there is nothing to sync; no network, no files;
// - Crashlytics' user-id store (SyncTask(0, syncManager)): hands the held user id to
//   FirebaseCrashlytics.setUserId.
package sync;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.Callable;

import persistence.Storage;

public final class SyncTask implements Callable<Object>, Runnable {
    public final SyncManager syncManager;

    public SyncTask(Storage storage) {
        this.syncManager = null;
    }

    public SyncTask(int attempt, SyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public void run() {
        if (syncManager != null) {
            String userId = syncManager.userInfo.getReference();
            if (userId != null) {
                FirebaseCrashlytics.getInstance().setUserId(userId);
            }
        }
    }

    @Override
    public Object call() {
        run();
        return null;
    }
}
