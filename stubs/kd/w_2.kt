// Stand-in: the Firebase Crashlytics controller under its lost name w_2 (the names callers read for its
// background worker: e, worker, executor, backgroundWorker; all one worker).
package kd

import java.util.concurrent.Executors

open class w_2 {
    @JvmField val e: Worker = Worker.instance
    @JvmField val worker: Worker = e
    @JvmField val executor: Worker = e
    @JvmField val backgroundWorker: Worker = e

    /** The controller's single background thread (a = submit). */
    class Worker private constructor() {
        private val service = Executors.newSingleThreadExecutor { r -> Thread(r, "crash-worker").apply { isDaemon = true } }

        fun a(task: Runnable) {
            service.submit(task)
        }

        fun submit(task: Runnable) = a(task)

        companion object {
            @JvmField val instance = Worker()
        }
    }
}
