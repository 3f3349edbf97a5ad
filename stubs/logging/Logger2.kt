// Stand-in: the Crashlytics worker submit helper (d3.e_2) under the name Logger2 (submit/log = submit the report task).
package logging

import kd.w_2

object Logger2 {
    @JvmStatic
    fun submit(worker: w_2.Worker, task: Runnable, throwable: Throwable, tag: String) = worker.a(task)

    @JvmStatic
    fun log(worker: w_2.Worker, task: Runnable, throwable: Throwable, tag: String) = worker.a(task)
}
