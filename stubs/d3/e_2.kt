// Stand-in: the Crashlytics worker submit helper under its lost name e_2 (e = submit the report task).
package d3

import kd.w_2

object e_2 {
    @JvmStatic
    fun e(worker: w_2.Worker, task: Runnable, throwable: Throwable, tag: String) = worker.a(task)
}
