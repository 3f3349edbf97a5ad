// Stand-in: Crashlytics' user metadata (the sources inline FirebaseCrashlytics.setUserId) under the name
// SyncManager: the user id it holds and the background worker that stores it (the controller's one worker).
package sync

import java.util.concurrent.atomic.AtomicMarkableReference

class SyncManager {
    @JvmField val userInfo = AtomicMarkableReference<String?>(null, false)
    @JvmField val worker: kd.w_2.Worker = kd.w_2.Worker.instance
}
