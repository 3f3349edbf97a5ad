// Stand-in: the Crashlytics non-fatal report task under its lost name t_2; running it records the
// exception through FirebaseCrashlytics.recordException.
package kd

import com.google.firebase.crashlytics.FirebaseCrashlytics

open class t_2(controller: w_2, timestamp: Long, private val throwable: Throwable, thread: Thread) : Runnable {
    override fun run() = FirebaseCrashlytics.getInstance().recordException(throwable)
}
