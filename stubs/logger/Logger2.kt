// Stand-in: the Crashlytics worker submit helper (d3.e_2) under the name Logger2 (execute = submit the report task).
package logger

import kd.w_2

object Logger2 {
    @JvmStatic
    fun execute(worker: w_2.Worker, task: Runnable, throwable: Throwable, tag: String) = worker.a(task)
}
