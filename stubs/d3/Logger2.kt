// Stand-in: the Crashlytics worker submit helper (d3.e_2) under the name Logger2 (e/log/submit = submit the report task).
package d3

import kd.w_2

object Logger2 {
    @JvmStatic
    fun e(worker: w_2.Worker, task: Runnable, throwable: Throwable, tag: String) = worker.a(task)

    @JvmStatic
    fun submit(worker: w_2.Worker, task: Runnable, throwable: Throwable, tag: String) = worker.a(task)

    @JvmStatic
    fun log(worker: w_2.Worker, task: Runnable, throwable: Throwable, tag: String) = worker.a(task)
}
